package sharehost

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer

/** A screen that shares to Facebook: the results reach its callback through its manager. */
interface FacebookShareHost {
    val callbackManager: CallbackManager

    val facebookCallback: FacebookCallback<Sharer.Result>
}
