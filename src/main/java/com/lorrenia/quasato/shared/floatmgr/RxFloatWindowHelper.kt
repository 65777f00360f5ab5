/*
 * Gives callers a check and a request for overlay permission by placing an RxFloatWindowFragment
 * in a FragmentActivity, either the given context or the current activity from AccountManager2. A
 * fragment already tagged in that activity is reused. requestFloatPermission returns true at once
 * when the permission is granted; otherwise it returns a PublishSubject that the fragment feeds
 * when the request finishes.
 */
package com.lorrenia.quasato.shared.floatmgr

import android.content.Context
import androidx.fragment.app.FragmentActivity
import account.AccountManager2
import logger.AppLogger
import vl0.o_2

class RxFloatWindowHelper(val context: Context) {
    companion object {
        private const val TAG = "RxFloatStatus"
    }

    /**
     * Resolved once on first use. It stays null when no FragmentActivity is available or adding
     * the fragment throws, and then the permission reads as not granted.
     */
    private val fragment: RxFloatWindowFragment? by lazy { obtainFragment(context) }

    private fun findFragment(activity: FragmentActivity): RxFloatWindowFragment? {
        return activity.supportFragmentManager.findFragmentByTag(TAG) as? RxFloatWindowFragment
    }

    private fun obtainFragment(context: Context): RxFloatWindowFragment? {
        try {
            val activity = when (context) {
                is FragmentActivity -> context
                else -> {
                    (AccountManager2.getInstance().getCurrentActivity() as? FragmentActivity)
                        ?: return null
                }
            }
            return findFragment(activity)
                ?: RxFloatWindowFragment().also {
                    with(activity.supportFragmentManager) {
                        // Committing now attaches the fragment synchronously, so its context is
                        // ready for hasFloatWindowPermission right after.
                        beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
                    }
                }
        } catch (e: Exception) {
            AppLogger.logException(e)
            return null
        }
    }

    fun isFloatPermissionGranted(): Boolean {
        return fragment?.hasFloatWindowPermission() == true
    }

    fun requestFloatPermission(): o_2<Boolean> {
        return if (isFloatPermissionGranted())
            o_2.just(true)
        else {
            val subject = io.reactivex.subjects.PublishSubject.create<Boolean>()
            fragment?.requestPermissionAndNotify(subject)
            subject
        }.doOnSubscribe {
            "doOnSubscribe: $it"
        }.doOnNext {
            "doOnNext: $it"
        }.doOnError {
            "doOnError: $it"
        }.doOnComplete {
        }.doOnDispose {
        }
    }

    // The names the room content page (arch.NewContentFragment) calls this helper by (floatmgr.LoginUtils).
    fun isEnabled(): Boolean = isFloatPermissionGranted()

    /**
     * Delegates unchanged to requestFloatPermission.
     */
    fun requestClose(): o_2<Boolean> = requestFloatPermission()
}
