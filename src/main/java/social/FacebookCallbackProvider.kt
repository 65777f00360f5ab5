package social

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer

/** A screen that hears how its Facebook shares end: the callback manager and callback it holds. */
interface FacebookCallbackProvider {
    fun getCallbackManager(): CallbackManager

    fun getFacebookCallback(): FacebookCallback<Sharer.Result>
}
