/*
 * Calls fetchAndActivate on the held remote config, ignoring the argument and returned task.
 */
package app.splash

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.HashMap

class FetchConfigFunction(val configHolder: FirebaseRemoteConfig) : (Void?) -> Unit {
    override fun invoke(aVoid: Void?) {
        configHolder.fetchAndActivate()
    }
}
