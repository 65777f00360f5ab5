/*
 * Abstract chat presenter on a ChatSessionView that declares how questions are fetched, loaded and
 * cleared, and how they are answered, either as plain text or as an answer bean.
 */
package app.chat

import android.webkit.ValueCallback
import com.lorrenia.chatlib.bean.ChatAnswerQuestionBean
import com.lorrenia.chatlib.bean.ChatQuestionBean
import com.lorrenia.chatlib.chat.presenter.ChatPresenter
import com.lorrenia.quasato.user.model.UserModel

abstract class ChatQuestionPresenter : ChatPresenter<ChatSessionView>() {
    abstract fun isQuestionEnabled(): Boolean

    abstract fun clearQuestions()

    /** Loads the questions to ask; the callback gets them only when there are some. */
    abstract fun fetchQuestions(callback: ValueCallback<List<ChatQuestionBean>>)

    abstract fun submitAnswerBean(answerQuestionBean: ChatAnswerQuestionBean)

    abstract fun loadQuestions()

    /**
     * The count is nullable, so callers must treat null separately from zero.
     */
    abstract fun getAnswerCount(): Int?

    abstract fun submitAnswer(answer: String)

    abstract fun getUserInfo(): UserModel?
}
