package com.lorrenia.quasato.user.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.activity.childrenprotect.CheckAgeActivity
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.guide.NuxGuideContactsActivity
import com.lorrenia.quasato.user.guide.NuxGuideFriendsActivity
import com.lorrenia.quasato.user.guide.NuxInfoActivity

/**
 * Opens the new-user guide's step that the server named ([NuxStep.mNext]); a null step means the
 * step still pending in [UserStore]. An empty or unknown step opens nothing.
 */
object NextStepHelper {

    @JvmStatic
    fun jumpNext(context: Context, nextStep: String?) {
        when (nextStep ?: UserStore.getNextStep()) {
            NuxStep.SupportSteps.PROFILE_EDIT -> NuxInfoActivity.launch(context, null)
            NuxStep.SupportSteps.LOCATION_FRIENDS -> start(context, NuxGuideContactsActivity::class.java)
            NuxStep.SupportSteps.AGE_VERIFICATION -> CheckAgeActivity.start(context, true)
            NuxStep.SupportSteps.PYML -> start(context, NuxGuideFriendsActivity::class.java)
        }
    }

    private fun start(context: Context, page: Class<out Activity>) {
        val intent = Intent(context, page)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
