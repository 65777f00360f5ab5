package com.lorrenia.chatlib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** What the chat pages do alike from their cells. */
object ChatUtils {

    private const val PROFILE_ACTIVITY = "com.lorrenia.quasato.profile.ProfileActivity"

    /** Opens a user's profile page (ProfileActivity reads the user by its "userId" extra). */
    @JvmStatic
    fun openUserProfile(context: Context?, userId: String?) {
        if (context == null || userId.isNullOrEmpty()) return
        val intent = Intent().setClassName(context, PROFILE_ACTIVITY).putExtra("userId", userId)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** A cell's text (which may carry HTML styling) as styled text. */
    @JvmStatic
    fun buildSpannable(context: Context?, text: String?): SpannableStringBuilder =
        SpannableStringBuilder(ResourceUtils.fromHtml(text ?: ""))

    /** Opens the duet (join a collab) page of a recording. */
    @JvmStatic
    fun startDuet(context: Context?, recordingId: String) {
        app.deeplink.DeeplinkRouter.open(context, app.deeplink.DeepLinks.getJoinCollabUrl(recordingId))
    }

    /** Opens a recording's player page. */
    @JvmStatic
    fun playRecord(context: Context?, recordingId: String) {
        app.deeplink.DeeplinkRouter.open(context, app.deeplink.DeepLinks.getPlayRecordingUrl(recordingId))
    }
}
