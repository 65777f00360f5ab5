package formatter

import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.shared.models.StreamTypeConstants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.widget.TextView

/** Live-room defaults the live stores and chat rows read. */
object FriendRelationFormatter {
    /** The stream types a live supports when the user has chosen none. */
    @JvmStatic
    fun getDefaultStreamTypes(): List<String> =
        listOf(StreamTypeConstants.STREAM_TYPE_ZEGO_STR, StreamTypeConstants.STREAM_TYPE_ZORRO_STR)

    /** The device's Android id sent with a login request, "" when it has none. */
    @JvmStatic
    fun getAndroidId(): String = AppContext.getDeviceId()

    const val CHAT_STYLE_API = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/chat/msg-style"

    private val scope = MainScope()
    private var chatStyles: Map<String, LiveChatMsgStyleBean.StyleData> = emptyMap()
    private var chatStylesRequested = false

    /**
     * The live chat's style (text and bubble colours, font sizes) for a message style id, as the
     * API's style list gives it; null until the list, asked for on the first look-up, has come.
     */
    @JvmStatic
    fun getStyleData(styleId: String): LiveChatMsgStyleBean.StyleData? {
        if (!chatStylesRequested) {
            chatStylesRequested = true
            val request = object : SimpleBaseRequest() {}.apply { url { CHAT_STYLE_API } }
            scope.launch {
                try {
                    val repo = object : SimpleRepo<LiveChatMsgStyleBean>() {}
                    repo.req = request
                    repo.execute().styleData?.let { chatStyles = it }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // no styles this time: the rows keep their default style
                }
            }
        }
        return chatStyles[styleId]
    }

    /**
     * The Pro offer row's price change: after [delayTimeMillis] the title shows [text] (the first
     * period's price, [numberText], in its description), then [onEnd] runs.
     */
    @JvmStatic
    fun animatePriceText(view: TextView, numberText: String, text: String?, delayTimeMillis: Long, onEnd: () -> Unit) {
        view.postDelayed({
            view.text = text ?: numberText
            onEnd()
        }, delayTimeMillis)
    }
}
