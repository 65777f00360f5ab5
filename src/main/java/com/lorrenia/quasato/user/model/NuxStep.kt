package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/** The new-user guide's next step, as the server answers it (null or empty: none). */
class NuxStep {
    @JvmField @SerializedName("next") var mNext: String? = null

    /** The body asking for the step after [current]: the step done and the steps this client can show. */
    class SupportSteps(
        @SerializedName("current") val current: String,
        @SerializedName("support_steps") val supportSteps: List<String>
    ) {
        companion object {
            const val PROFILE_EDIT = "profile_edit"
            const val LOCATION_FRIENDS = "location_friends"
            const val AGE_VERIFICATION = "age_verification"
            const val PYML = "pyml"

            @JvmStatic
            fun getNextStep(current: String) =
                SupportSteps(current, listOf(PROFILE_EDIT, LOCATION_FRIENDS, AGE_VERIFICATION, PYML))
        }
    }
}
