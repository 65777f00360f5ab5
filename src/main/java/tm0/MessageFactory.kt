package tm0

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.follow.LiveStartModel
import com.lorrenia.quasato.message.model.me.ChorusGroupInviteMessageModel
import com.lorrenia.quasato.message.model.me.ChorusGroupJoinMessageModel
import com.lorrenia.quasato.message.model.me.ChorusInviteMessageModel
import com.lorrenia.quasato.message.model.me.ChorusJoinMessageModel

/**
 * Builds the model of a message item: the maker registered for the item's type makes it, and it is
 * filled from the item. An item of a type with no maker gives no model.
 */
class MessageFactory {

    fun createModel(bean: MessageItemBean?): BaseModel? {
        val make = bean?.let { makers[it.type] } ?: return null
        return make().also { it.convertFromMessageBean(bean) }
    }

    /** The message presenters' name for createModel. */
    fun toModel(bean: MessageItemBean?): BaseModel? = createModel(bean)

    companion object {
        private val makers = HashMap<Int, () -> BaseModel>()

        init {
            // The models that say their own type.
            register(ChorusInviteMessageModel.TYPE) { ChorusInviteMessageModel() }
            register(ChorusJoinMessageModel.TYPE) { ChorusJoinMessageModel() }
            register(ChorusGroupInviteMessageModel.TYPE) { ChorusGroupInviteMessageModel() }
            register(ChorusGroupJoinMessageModel.TYPE) { ChorusGroupJoinMessageModel() }
            register(LiveStartModel.TYPE) { LiveStartModel() }
        }

        @JvmStatic
        fun register(type: Int, maker: () -> BaseModel) {
            makers[type] = maker
        }
    }
}
