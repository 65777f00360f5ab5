/*
 * Shows a guide dialog asking the user to allow contacts read access, with a static gate in the
 * companion deciding whether it may appear. showIfNeeded calls canShowGuide, which reads a "later"
 * tap counter and the last show time from UserPrefs. The dialog's show listener writes that show
 * time. "Later" raises the counter, and "allow" resets it and requests the permission from the top
 * tracked activity. A granted result opens the contacts-friend deep link. Window sizing happens in
 * onCreate before setContentView, and the view wiring runs in onContentChanged, which
 * setContentView triggers.
 */
package com.lorrenia.quasato.user.guide

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog as c_2

import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.user.R as UserR

import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import session.UserManager
import app.session.UserPrefs
import analytics.AnalyticsTracker
import lifecycle.ActivityTracker

class ContactsPermissionDialog constructor(
    context: Context,
    cancelable: Boolean = false,
    cancelListener: DialogInterface.OnCancelListener? = null
) : c_2(context, cancelable, cancelListener) {

    companion object {
        /**
         * Returns true only when the permission is not held, the user has tapped "later" fewer
         * than two times, the guide was not shown on the current day, and a user is logged in. For
         * example, a count of 1 with a last show yesterday, permission denied and a logged-in user
         * gives true; a count of 2 gives false whatever the other values are.
         */
        private fun canShowGuide(context: Context): Boolean {
            val cancelByUser = UserPrefs.getContactsGuideCancelCount()
            val isSameToday = DateFormatter.isSameDay(
                UserPrefs.getContactsGuideShowTime(),
                System.currentTimeMillis()
            )
            // Any result other than PERMISSION_DENIED counts as allowed, and an allowed permission
            // alone blocks the guide.
            val permissionAllow = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_DENIED
            val canShow = !permissionAllow && cancelByUser < 2 && !isSameToday && UserManager.isLoggedIn()
            // status message is built but never written out
            "CommonStore.contactsGuideCancerByUser $cancelByUser  isSameToday=$isSameToday canShow =$canShow"
            return canShow
        }

        /**
         * A null context shows nothing.
         */
        fun showIfNeeded(context: Context?) {
            if (context != null && canShowGuide(context)) {
                ContactsPermissionDialog(context).show()
            }
        }
    }

    /**
     * Runs once setContentView in onCreate has inflated the layout, so these lookups find the
     * views; the nullable calls skip any id that is absent.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val appName = ResourceUtils.getString(UserR.string.n)
        val descView = findViewById<TextView>(UserR.id.Q4)
        descView?.text = ResourceUtils.getFormattedString(UserR.string.F0, appName)
        val later = findViewById<TextView>(UserR.id.y)
        later?.setOnClickListener { onLaterClick() }
        val allow = findViewById<TextView>(UserR.id.z)
        allow?.setOnClickListener {
            onAllowClick()
        }
        // The show time is recorded when the dialog actually appears, not when showIfNeeded
        // decides to show it; the same-day check in canShowGuide reads this value.
        setOnShowListener {
            trackDialogShow()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.setBackgroundDrawableResource(CommonR.drawable.T)
            val wlp: WindowManager.LayoutParams = window.attributes
            // Width is the screen width minus 80 dp converted to pixels, which leaves a 40 dp
            // margin on each side.
            wlp.width = ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(80)
            window.attributes = wlp
        }
        setContentView(UserR.layout.dialog_contacts_permission)
    }

    private fun trackDialogShow() {
        UserPrefs.setContactsGuideShowTime(System.currentTimeMillis())
        trackPermissionEvent("show", "pop_up")
    }

    private fun trackPermissionEvent(action: String, target: String) {
        AnalyticsTracker.get().trackAction("access_contacts", action, target, null, null)
    }

    /**
     * Each tap adds one to the counter, so after the second tap canShowGuide stops showing the
     * guide.
     */
    private fun onLaterClick() {
        dismiss()
        UserPrefs.setContactsGuideCancelCount(UserPrefs.getContactsGuideCancelCount() + 1)
    }

    /**
     * Resetting the counter to zero lets the guide appear again on a later day if the permission
     * is still missing. The request uses the top tracked activity rather than the dialog's
     * context. If there is none, no request is made, but the click is still logged.
     */
    private fun onAllowClick() {
        UserPrefs.setContactsGuideCancelCount(0)
        dismiss()
        val activity = ActivityTracker.getInstance().getTopActivity()
        if (activity != null) {
            requestContactsPermission(activity)
        }
        trackPermissionEvent("click", "allow")
    }

    /**
     * The request result arrives through subscribe. Only a granted result opens the deep link and
     * logs "success"; a denial does nothing.
     */
    private fun requestContactsPermission(activity: Activity) {
        jf.b_2(activity).m(Manifest.permission.READ_CONTACTS)
            .subscribe { granted ->
                if (granted) {
                    DeeplinkRouter.open(activity, DeepLinks.getContactsFriendUrl())
                    trackPermissionEvent("click", "success")
                }
            }
    }

}
