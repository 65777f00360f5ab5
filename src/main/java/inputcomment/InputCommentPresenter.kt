package inputcomment

import android.content.Intent
import androidx.fragment.app.Fragment
import app.network2.ApiServiceHolder
import app.session.LoginSource
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.tourist.LoginGuard
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Drives the comment input: the reply it answers (from the intent), the login asked before a
 * send, the GIF search for the typed text; what a send does is the subclass's.
 */
abstract class InputCommentPresenter : BasePresenter<InputCommentView>() {

    private var gifCall: Call<GetChatBottomGifResponse>? = null

    override fun getViewClass(): Class<*> = InputCommentView::class.java

    /** The name of the user the comment answers; null for a comment on the content itself. */
    fun getReplyUserName(): String? = intent?.getStringExtra("reply_user_name")

    /** The id of the user the comment answers; null for a comment on the content itself. */
    fun getReplyUserId(): String? = intent?.getStringExtra("reply_user_id")

    /** Reads the comment's content and reply from [intent], as the input's screen would hand them. */
    fun initData(intent: Intent) {
        setIntent(intent)
    }

    /** Runs [block] for a logged-in user at once, else once the user logs in. */
    fun checkBeforeSend(block: () -> Unit) {
        if (UserManager.isLogin()) block() else doAfterLogin(block)
    }

    /** Runs [block] once the user is logged in; a guest is asked to log in first. */
    fun doAfterLogin(block: () -> Unit) {
        val context = (view as? Fragment)?.context ?: return
        addDisposable(LoginGuard(context).checkLogin(false, LoginSource.COMMENT).subscribe { loggedIn ->
            if (loggedIn) block()
        })
    }

    /** Looks up GIFs for [text]; only the answer to the latest search reaches the view. */
    fun searchGif(fragment: Fragment, text: String) {
        gifCall?.cancel()
        val call = ApiServiceHolder.getApiService().searchGif(text)
        gifCall = call
        call.enqueue(object : Callback<GetChatBottomGifResponse> {
            override fun onResponse(call: Call<GetChatBottomGifResponse>, response: Response<GetChatBottomGifResponse>) {
                if (fragment.isAdded && !call.isCanceled) view?.onGifListLoaded(response.body())
            }

            override fun onFailure(call: Call<GetChatBottomGifResponse>, t: Throwable) {
                if (fragment.isAdded && !call.isCanceled) view?.onGifListLoaded(null)
            }
        })
    }

    abstract fun sendComment(text: String)

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        gifCall?.cancel()
        super.destroy(isOnSaveViewHierarchy)
    }
}
