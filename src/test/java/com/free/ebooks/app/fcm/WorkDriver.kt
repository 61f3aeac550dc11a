/*
 * Builds a real WorkManager for Robolectric tests and makes it the instance getInstance returns.
 * Tests then work it through three handles: pass makes waiting work due, await polls until workers
 * and main-looper callbacks produce a result, and posted and text read the notifications that
 * result. Every call goes through the single task thread first. It therefore only sees state after
 * the enqueueing and scheduling already queued there.
 */
package com.free.ebooks.app.fcm

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * The real WorkManager as a test drives it: its tasks and workers on threads of their own, an in-memory
 * database, its constraint callbacks on the main looper, on an unmetered Wi-Fi network.
 */
class WorkDriver(private val app: Application) {
    init {
        // The same executor is WorkManager's task executor and also backs onTaskThread. A block
        // queued there therefore runs behind all of WorkManager's earlier tasks.
        val tasks = Executors.newSingleThreadExecutor()
        val configuration = Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor())
            .setTaskExecutor(tasks)
            .build()
        // The last argument asks for the in-memory database. setDelegate makes every getInstance
        // call, the service's included, return this instance.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(tasks), true))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Network constraints read these capabilities, which are bound below to the active
        // network. Work that needs an unmetered or validated connection can therefore run.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Lets this much time pass for the work waiting (WorkManager reads the wall clock, which the test
     * can't move): their enqueue times move back by it, then the schedulers look at them again.
     */
    fun pass(time: Duration = Duration.ZERO) {
        val manager = WorkManagerImpl.getInstance(app)
        onTaskThread {
            val specs = manager.workDatabase.workSpecDao()
            // A spec's run time is its enqueue time plus its delay, so moving the enqueue time
            // back brings the work due sooner. For example, a delay of 120 minutes has 2 minutes
            // left after pass(118 minutes). At most 100 eligible specs are shifted.
            specs.getAllEligibleWorkSpecsForScheduling(100).forEach { specs.setLastEnqueuedTime(it.id, it.lastEnqueueTime - time.toMillis()) }
            // Asks the schedulers to take the eligible specs again, now with the shifted times.
            Schedulers.schedule(manager.configuration, manager.workDatabase, manager.schedulers)
        }
    }

    /** Runs the block after the tasks WorkManager has queued so far (enqueueing, scheduling). */
    private fun onTaskThread(block: () -> Unit) =
        FutureTask(Runnable(block), Unit).also { WorkManagerImpl.getInstance(app).workTaskExecutor.executeOnTaskThread(it) }.get()

    /** Runs what is due, waiting for the workers' threads, until the answer comes. */
    fun <T> await(answer: () -> T?): T {
        // The deadline is ten seconds, written in nanoseconds; once it passes, check fails with
        // "no answer".
        val end = System.nanoTime() + 10_000_000_000
        while (true) {
            onTaskThread {}
            // Advances the main looper's clock by 10 ms and runs whatever falls due, such as
            // constraint callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            answer()?.let { return it }
            check(System.nanoTime() < end) { "no answer" }
            // A real sleep, so the worker thread can make progress between polls.
            Thread.sleep(10)
        }
    }

    /** The notification posted under this id, if any. */
    fun posted(id: Int): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    /** The text a notification's view shows in this view. */
    fun text(views: RemoteViews, id: Int): String =
        views.apply(app, FrameLayout(app)).findViewById<TextView>(id).text.toString()
}
