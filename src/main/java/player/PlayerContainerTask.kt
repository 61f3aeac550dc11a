/*
 * A Runnable, so the attach can be posted to run later; by then the activity's binding must be
 * set.
 */
package player

import com.free.ebooks.app.activities.NewMainActivity

/**
 * Attaches the mini player to the home screen's player container, once the container is laid out.
 */
class PlayerContainerTask(private val activity: NewMainActivity) : Runnable {
    override fun run() {
        activity.attachMiniPlayer(activity.binding.mediaPlayerContainerRouting)
    }
}
