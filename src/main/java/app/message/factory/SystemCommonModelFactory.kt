/*
 * Builds a new SystemCommonModel for every common system message, without reading any field of the
 * incoming bean.
 */
package app.message.factory

import app.message.base.MessageModelFactory
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.system.SystemCommonModel

class SystemCommonModelFactory : MessageModelFactory {
    override fun createModel(bean: MessageItemBean): BaseModel {
        return SystemCommonModel()
    }
}
