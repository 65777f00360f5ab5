/*
 * Paged presenter over SystemMessageDataSource whose conversion step turns raw items into display
 * models: message item beans become common system models, and family-join beans become join
 * models.
 */
package app.messagecenter

import app.message.system.SystemFamilyJoinBinder
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.system.SystemCommonModel
import com.lorrenia.quasato.message.model.system.SystemFamilyModel
import messagedata.SystemMessageDataSource

class SystemMessageModel : PagePresenter<Any, Any>(
    SystemMessageDataSource(),
    SystemMessageModel.ConvertFunction(),
    null
) {
    companion object {
        /**
         * Picks the result by runtime type; for example a MessageJoinBean with its users, join
         * count, role id and unread-style flag yields a FamilyJoinModel from the binder's factory.
         */
        fun convert(sourceMode: Any): Any {
            return when (sourceMode) {
                is MessageItemBean -> {
                    SystemCommonModel.convertFromFamilyMessageBean(sourceMode)
                }
                is SystemFamilyModel.MessageJoinBean -> {
                    SystemFamilyJoinBinder.FamilyJoinModel.factory.create(sourceMode.familyJoinUsers, sourceMode.joinUserNum, sourceMode.roleId, sourceMode.useUnreadStyle)
                }
                else -> {
                    // Any other type throws, so the data source may emit only these two kinds.
                    throw IllegalArgumentException("unsupport source type: ${sourceMode.javaClass.simpleName}")
                }
            }
        }
    }

    protected class ConvertFunction : Function1<Any, Any> {
        override fun invoke(p1: Any): Any {
            return convert(p1)
        }
    }
}
