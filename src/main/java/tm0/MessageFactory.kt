package tm0

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel

/**
 * Builds the model of a message item: the maker registered for the item's type makes it, and it is
 * filled from the item. An item of a type with no maker gives no model.
 */
class MessageFactory {

    fun createModel(bean: MessageItemBean?): BaseModel? {
        val make = bean?.let { makers[it.type] } ?: return null
        return make().also { it.convertFromMessageBean(bean) }
    }

    companion object {
        private val makers = HashMap<Int, () -> BaseModel>()

        @JvmStatic
        fun register(type: Int, maker: () -> BaseModel) {
            makers[type] = maker
        }
    }
}
