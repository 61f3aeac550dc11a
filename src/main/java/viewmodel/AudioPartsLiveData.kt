/*
 * Turns local download-complete broadcasts into LiveData values. The receiver is registered only
 * while at least one observer is active, so downloads that end with none active are never seen.
 */
package viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The id of each part download that ends, from the local "download.complete" broadcast that
 * DownloadBroadcastReceiver sends once the part's record is updated. It listens while observed.
 */
class AudioPartsLiveData(private val context: Context) : LiveData<Long>() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the id extra sets -1. value is set directly because local
            // broadcasts reach receivers on the main thread.
            value = intent.getLongExtra("download.complete.id", -1L)
        }
    }

    override fun onActive() {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter("download.complete"))
    }

    override fun onInactive() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
