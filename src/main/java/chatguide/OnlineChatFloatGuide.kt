package chatguide

import com.lorrenia.quasato.online.bean.ChatGuideMsg

/**
 * A chat guide that the server sent (message 2024): one waits at a time, and it is no real guide,
 * so its own delay holds it back.
 */
class OnlineChatFloatGuide(private val guideMsg: ChatGuideMsg) : FloatGuide {
    fun getGuideMsg(): ChatGuideMsg = guideMsg

    override fun businessType(): Class<*> = OnlineChatFloatGuide::class.java
    override fun isSingle(): Boolean = true
    override fun isRealGuide(): Boolean = false
}
