package com.lorrenia.quasato.core.toolkit.ext

import android.os.Bundle
import androidx.fragment.app.Fragment

/*
 * Results passed between a fragment and the fragments it holds: a child sends through its parent
 * (parentFragment?.sendFragmentResult(key, bundle)), and the parent, which listens on its own
 * child manager, gets them while it is at least started.
 */

fun Fragment.sendFragmentResult(requestKey: String, result: Bundle) {
    childFragmentManager.setFragmentResult(requestKey, result)
}

fun Fragment.listenFragmentResult(requestKey: String, listener: (String, Bundle) -> Unit) {
    childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> listener(key, bundle) }
}

fun Fragment.observeFragmentResult(requestKey: String, listener: (String, Bundle) -> Unit) =
    listenFragmentResult(requestKey, listener)

/** [listenFragmentResult] under the name the shop home calls it by. */
fun Fragment.listenResult(requestKey: String, listener: (String, Bundle) -> Unit) =
    listenFragmentResult(requestKey, listener)

/** Results between an activity and the fragments it holds: they send with setFragmentResult. */
fun sendFragmentResult(activity: androidx.fragment.app.FragmentActivity, requestKey: String, result: Bundle) {
    activity.supportFragmentManager.setFragmentResult(requestKey, result)
}

fun listenFragmentResult(activity: androidx.fragment.app.FragmentActivity, requestKey: String, listener: (String, Bundle) -> Unit) {
    activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { key, bundle -> listener(key, bundle) }
}

/** The activity's listener under the name its pages' hosts call it by. */
fun observeFragmentResult(activity: androidx.fragment.app.FragmentActivity, requestKey: String, listener: (String, Bundle) -> Unit) =
    listenFragmentResult(activity, requestKey, listener)

/** The same listener, registered from inside the activity (its pages' results reach the activity). */
@JvmName("listenFragmentResultIn")
fun androidx.fragment.app.FragmentActivity.listenFragmentResult(requestKey: String, listener: (String, Bundle) -> Unit) =
    listenFragmentResult(this, requestKey, listener)

/** An event from a page to the activity that holds it (the activity listens with [registerFragmentReceiver]). */
fun Fragment.postFragmentEvent(requestKey: String, result: Bundle) {
    parentFragmentManager.setFragmentResult(requestKey, result)
}

/** Listens, from the activity, for the events its pages post with [postFragmentEvent]. */
fun androidx.fragment.app.FragmentActivity.registerFragmentReceiver(requestKey: String, listener: (String, Bundle) -> Unit) =
    listenFragmentResult(this, requestKey, listener)

/** [postFragmentEvent] under the name the seat emoji panel's pages call it by. */
fun Fragment.setFragmentResult(requestKey: String, result: Bundle) = postFragmentEvent(requestKey, result)

/** Listens for the results this fragment's pages send with [sendNavigation]. */
fun Fragment.setResultListener(requestKey: String, listener: (String, Bundle) -> Unit) =
    listenFragmentResult(requestKey, listener)

/** Sends a result to the fragment that holds this page (it listens with [setResultListener]). */
fun Fragment.sendNavigation(requestKey: String, result: Bundle) = postFragmentEvent(requestKey, result)

/** A result from a fragment (a dialog among them) to the fragment manager that shows it, heard there by setFragmentResultListener. */
fun Fragment.sendResult(requestKey: String, result: Bundle) {
    parentFragmentManager.setFragmentResult(requestKey, result)
}

/** [sendResult] with the sending fragment first (the main popup's pages). */
@JvmName("sendResultFrom")
fun sendResult(fragment: Fragment, requestKey: String, result: Bundle) = fragment.sendResult(requestKey, result)

/** Listens, while this fragment lives, for the results its sibling pages set under [requestKey]. */
fun Fragment.addFragmentResultListener(requestKey: String, listener: (String, Bundle) -> Unit) {
    parentFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> listener(key, bundle) }
}

/** [postFragmentEvent] under the names the recording's publish page calls it by. */
fun Fragment.sendResultToParent(requestKey: String, result: Bundle) = postFragmentEvent(requestKey, result)

fun Fragment.notifyFragmentResult(requestKey: String, result: Bundle) = postFragmentEvent(requestKey, result)

/** An overlay fragment's event (its close) to the manager that holds it, as a result under the event's name. */
fun Fragment.sendFragmentEvent(event: String, args: Bundle) = parentFragmentManager.setFragmentResult(event, args)

/** [sendFragmentEvent] under the name the community's joined guide calls it by. */
fun Fragment.trackEvent(event: String, args: Bundle) = sendFragmentEvent(event, args)
