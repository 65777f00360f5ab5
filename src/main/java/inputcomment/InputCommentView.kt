package inputcomment

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse

/** The comment input: closes its keyboard, empties its box, and shows the GIFs found for its text. */
interface InputCommentView : MvpView {
    fun hideKeyboard()
    fun clearInput()
    fun onGifListLoaded(response: GetChatBottomGifResponse?)
}
