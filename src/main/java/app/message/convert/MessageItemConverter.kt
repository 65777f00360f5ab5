/*
 * Turns every message bean into a new, empty RecordingOnTheListModel and ignores all of the bean's
 * contents.
 */
package app.message.convert

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.rank.RecordingOnTheListModel
import message.MessageModelFactory

class MessageItemConverter : MessageModelFactory {
    override fun convert(bean: MessageItemBean): BaseModel {
        return RecordingOnTheListModel()
    }
}
