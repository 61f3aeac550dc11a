package app.splash

import activation.RemoteConfigContinuation
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import executors.DirectExecutor
import fetch.FetchContinuation
import remoteconfig.RemoteConfig
import tasks.TaskContinuations
import java.util.HashMap

class FetchConfigFunction(val configHolder: RemoteConfig) : (Void?) -> Unit {
    override fun invoke(aVoid: Void?) {
        val fetchHandler = configHolder.fetchHandler
        // Falls back to the handler's default interval when no interval is stored in metadata.
        val minimumFetchInterval = fetchHandler.frcMetadata.frcMetadata.getLong(
            "minimum_fetch_interval_in_seconds",
            ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
        )
        // Copies the custom headers, so adding the fetch-type header leaves the handler's own map
        // unchanged.
        val headers = HashMap(fetchHandler.customHttpHeaders)
        headers["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        // Reads the cache, fetches on the handler's executor, runs AFTER_FETCH on the completing
        // thread, then activates on the config executor.
        fetchHandler.fetchedConfigsCache.get()
            .continueWithTask(fetchHandler.executor, FetchContinuation(fetchHandler, minimumFetchInterval, headers))
            .onSuccessTask(DirectExecutor.INSTANCE, TaskContinuations.AFTER_FETCH)
            .onSuccessTask(configHolder.executor, RemoteConfigContinuation(configHolder))
    }
}
