package app.feedback

import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2
import retrofit2.Call as b_2

interface FeedbackService {
    /**
     * Each argument is sent as a form field under its entry key, in the order sendFeedback passes
     * them.
     */
    @e_2
    @o_2("FORM_ID/formResponse")
    fun submitForm(
        @c_2("entry.2138590574") email: String,
        @c_2("entry.1921676934") version: String,
        @c_2("entry.377209214") model: String,
        @c_2("entry.1277389401") sdk: String,
        @c_2("entry.214421149") issue: String
    ): b_2<Unit>
}
