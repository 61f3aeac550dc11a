package app.measurement

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.concurrent.CoroutineHelper
import app.outcome.MeasurementReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementApi {

    abstract suspend fun getMeasurementStatus(): Int
    abstract suspend fun registerSource(uri: Uri, inputEvent: InputEvent?)
    abstract suspend fun registerTrigger(trigger: Uri)

    /**
     * NewApi is suppressed, so callers must make sure MeasurementManager exists on the device
     * before constructing this.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class MeasurementManagerApi(context: Context) : MeasurementApi() {

        // A null system service fails here with NullPointerException, because the property is
        // declared non-null.
        private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        // Suspends until MeasurementReceiver resumes cont on CoroutineHelper.executor. Cancelling
        // the coroutine does not cancel the platform call.
        override suspend fun getMeasurementStatus(): Int = suspendCancellableCoroutine { cont ->
            manager.getMeasurementApiStatus(
                CoroutineHelper.executor,
                MeasurementReceiver(cont)
            )
        }

        override suspend fun registerSource(
            uri: Uri,
            inputEvent: InputEvent?
        ): Unit = suspendCancellableCoroutine { cont ->
            manager.registerSource(
                uri,
                inputEvent,
                CoroutineHelper.executor,
                MeasurementReceiver(cont)
            )
        }

        override suspend fun registerTrigger(trigger: Uri): Unit = suspendCancellableCoroutine { cont ->
            manager.registerTrigger(
                trigger,
                CoroutineHelper.executor,
                MeasurementReceiver(cont)
            )
        }

        // Unsupported: always fails
        suspend fun registerWebSource(
            request: WebSourceParams
        ) : Unit = suspendCancellableCoroutine { cont ->
            throw NullPointerException()
        }

        // Unsupported: always fails
        suspend fun registerWebTrigger(
            request: LoadingBindings
        ) : Unit = suspendCancellableCoroutine { cont ->
            throw NullPointerException()
        }

        // Unsupported: always fails
        suspend fun deleteRegistrations(request: DeletionParams) : Unit = suspendCancellableCoroutine { cont ->
            DeletionRequest.Builder()
            throw NullPointerException()
        }

    }

}
