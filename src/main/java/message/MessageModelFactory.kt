package message

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel

/** Turns a message item into its model. */
interface MessageModelFactory {
    fun convert(bean: MessageItemBean): BaseModel
}
