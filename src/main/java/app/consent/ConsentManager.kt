/*
 * Provides one shared ConsentManager that wraps the User Messaging Platform consent information
 * and is used to ask whether ads may be requested. getInstance delegates to the nested factory,
 * which creates the instance on the first call.
 */
package app.consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager private constructor(context: Context) {

    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun canRequestAds(): Boolean {
        return consentInformation.canRequestAds()
    }

    companion object{
        @Volatile
        var instance: ConsentManager? = null

        val factory = ConsentManagerFactory()

        fun getInstance(context: Context) = factory.getInstance(context)
    }

    class ConsentManagerFactory{
        fun getInstance(context: Context) : ConsentManager{
            // Double-checked locking on the factory means only the first caller's context builds
            // the instance, and contexts passed later are ignored.
            return instance ?: synchronized(this){
                instance ?: ConsentManager(context).also{ instance = it }
            }
        }
    }

    interface ConsentCallback{

    }

}
