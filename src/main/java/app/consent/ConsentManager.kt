package app.consent

import android.content.Context
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzj

class ConsentManager private constructor(context: Context) {

    /**
     * Read once at construction and shared by every caller of the singleton.
     */
    private val consentInformation: zzj = zza.zza(context).zzb()

    fun canRequestAds(): Boolean {
        return consentInformation.canRequestAds()
    }

    companion object{
        @Volatile
        var instance: ConsentManager? = null

        val factory = ConsentManagerFactory()
    }

    class ConsentManagerFactory{
        fun getInstance(context: Context) : ConsentManager{
            // Double-checked locking on the @Volatile field creates at most one instance. Later
            // calls ignore their context argument.
            return instance ?: synchronized(this){
                instance ?: ConsentManager(context).also{ instance = it }
            }
        }
    }

    interface ConsentCallback{

    }

}
