package share

import com.lorrenia.quasato.share.model.ShareType

/** The share channels a web page may name (`share_channel`). */
object IntentFactory {
    /** True when [channel] is a share type's tag or name. */
    @JvmStatic
    fun isValidChannel(channel: String?): Boolean = ShareType.getShareTypeByTagOrType(channel) != null
}
