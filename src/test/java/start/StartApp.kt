/*
 * start points OpdsClient, AudioBookRepository and FeedbackSender at a new CatalogueServer and
 * empties target/screens before run. run first creates the manifest's content providers and media
 * services, then loops: launch an activity, advance the clock one second, save its screen, and
 * take from next the intent it started. Every step appends to report, which the finally block
 * writes out.
 */
package start

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.media.MediaBrowserServiceCompat
import app.audiobooks.search.AudioBookRepository
import app.catalog.OpdsClient
import app.feedback.FeedbackSender
import catalogue.CatalogueServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host as a user starts it: Robolectric creates the application, then this
 * launches the manifest's launcher activity, lets the clock run, and follows each activity one
 * starts. Each screen reached is written to target/screens as a PNG and as the text of its visible
 * views (its dialogs too), and the way taken to target/screens/report.txt. The catalogues and the
 * feedback form are the catalogue stand-in, started here.
 *
 * Run: mvn test -Dtest=StartApp (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {

    private val out = File("target/screens")
    private val report = StringBuilder()
    /**
     * Counts saved activity screens; save increments it before use, so the first file is numbered
     * 01.
     */
    private var screens = 0

    /** How long an activity may go on without starting another before the run ends. */
    private val quiet = Duration.ofSeconds(15)

    @Test
    fun start() {
        val server = CatalogueServer()
        server.start()
        // Set before run so every client built during the walk reaches CatalogueServer.
        OpdsClient.baseUrl = server.url
        AudioBookRepository.baseUrl = server.url
        FeedbackSender.formUrl = server.url
        out.deleteRecursively()
        out.mkdirs()
        try {
            run()
        } finally {
            server.stop()
            File(out, "report.txt").writeText(report.toString())
            println(report)
        }
    }

    private fun note(line: String) {
        report.append(line).append('\n')
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        note("application ${app.javaClass.name} created (catalogues and feedback form at the stand-in ${OpdsClient.baseUrl})")
        // Android creates the manifest's content providers at the start; the host leaves that to the caller
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
        }
        // and binding a manifest service creates it (the media service, which the screens' media browsers bind)
        val browse = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(app.packageName)
        // Each service answering the media browser action in this package is created and its
        // binder registered with the shadow application, so bindService to that component gets it.
        app.packageManager.queryIntentServices(browse, 0).forEach {
            val component = ComponentName(it.serviceInfo.packageName, it.serviceInfo.name)
            val service = Robolectric.buildService(Class.forName(component.className).asSubclass(Service::class.java)).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(browse).setComponent(component)))
        }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: return note("the manifest has no launcher activity")
        while (intent != null) {
            val name = intent.component!!.className
            // LinkageError is caught too, since a class whose static setup fails or whose
            // dependency is missing throws one rather than a ReflectiveOperationException.
            val activityClass = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ReflectiveOperationException) {
                return note("stopped: $name can't be loaded ($e)")
            } catch (e: LinkageError) {
                return note("stopped: $name can't be loaded ($e)")
            }
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            note("started ${activityClass.simpleName}" + (intent.extras?.let { " with ${it.keySet().associateWith { key -> it.get(key) }}" } ?: ""))
            // One second of clock lets work the activity posted run before its screen is drawn.
            advance(Duration.ofSeconds(1))
            save(activity)
            intent = next(activity)
            if (intent == null) note("${activityClass.simpleName} started nothing in ${quiet.seconds} s" + if (activity.isFinishing) " and finished" else "")
        }
    }

    /** Runs the clock (and the app's background work) for the given time. */
    private fun advance(time: Duration) {
        // Steps in 100 ms slices and rounds up: 1 s is 10 steps, 150 ms is 2; the 5 ms sleep gives
        // background threads real time between slices.
        var left = time.toMillis()
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            left -= 100
        }
    }

    /**
     * The next of the app's activities the given one starts within the quiet time, with its class
     * named. What the system would answer (a permission request, a browser) is noted and passed by.
     */
    private fun next(activity: Activity): Intent? {
        // waited grows only after an empty check, so a system intent noted and passed by costs no
        // clock time; with 15 s of quiet, up to 151 slices of 100 ms run before null is returned.
        var waited = 0L
        while (waited <= quiet.toMillis()) {
            val started = shadowOf(activity).nextStartedActivity
            if (started != null) {
                val target = started.component
                    ?: activity.packageManager.resolveActivity(started, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
                // Copying the intent keeps its extras and makes its class explicit for run's
                // Class.forName.
                if (target != null && target.packageName == activity.packageName) return Intent(started).setComponent(target)
                note("  asked the system: ${started.action} ${started.data ?: ""}".trimEnd())
            } else {
                advance(Duration.ofMillis(100))
                waited += 100
            }
        }
        return null
    }

    private fun save(activity: Activity) {
        // Gives names like 03-SomeActivity; dialogs add their fragment tag after it.
        val name = "%02d-%s".format(++screens, activity.javaClass.simpleName)
        write(name, activity.window.decorView)
        note("  screen $name")
        if (activity is FragmentActivity) {
            // Only DialogFragments held directly by the activity's fragment manager, and only
            // those whose dialog is showing, are saved.
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { fragment ->
                val dialog = fragment.dialog
                if (dialog != null && dialog.isShowing) {
                    write("$name-${fragment.tag}", dialog.window!!.decorView)
                    note("  dialog ${fragment.tag}")
                }
            }
        }
    }

    private fun write(name: String, root: View) {
        // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so each
        // side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(maxOf(1, root.width), maxOf(1, root.height), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        // The postfix ends the file with a newline; with no texts it holds only that newline.
        File(out, "$name.txt").writeText(texts.joinToString("\n", postfix = "\n"))
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown) return
        // Buttons and edit fields are TextViews too, so their text is listed as well, in
        // depth-first order.
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
