/*
 * Declares the Retrofit endpoint that posts the five feedback values as a URL-encoded form,
 * relative to FeedbackSender's base URL, each under a fixed entry field name.
 */
package app.feedback

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.Call

interface FeedbackService {
    @FormUrlEncoded
    @POST("FORM_ID/formResponse")
    fun submitForm(
        @Field("entry.2138590574") email: String,
        @Field("entry.1921676934") version: String,
        @Field("entry.377209214") model: String,
        @Field("entry.1277389401") sdk: String,
        @Field("entry.214421149") issue: String
    ): Call<Unit>
}
