package app.message.base

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel

/** Makes the model of one kind of message item. */
interface MessageModelFactory {
    fun createModel(bean: MessageItemBean): BaseModel
}
