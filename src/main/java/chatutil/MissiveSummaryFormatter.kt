package chatutil

import chat.group.AlbumNavigator
import com.lorrenia.imsdk.entity.MissiveEntity

/** A conversation's last line in the inbox: the message's text, or the kind of message it is. */
object MissiveSummaryFormatter {
    @JvmStatic
    fun format(missive: MissiveEntity?): String = AlbumNavigator.getMissiveText(missive)
}
