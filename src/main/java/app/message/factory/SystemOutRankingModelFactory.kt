/*
 * Chooses a ranking-exit message model from the bean's subtype, a string that is parsed as an
 * integer.
 */
package app.message.factory

import app.message.base.MessageModelFactory
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.system.SystemEnterStarRankingModel
import com.lorrenia.quasato.message.model.system.SystemOutGiftRankingModel
import com.lorrenia.quasato.message.model.system.SystemOutStarRankingModel

class SystemOutRankingModelFactory : MessageModelFactory {
    override fun createModel(bean: MessageItemBean): BaseModel {
        // toIntOrNull turns a null or non-numeric subtype into null. Those values, like any number
        // other than 1 or 2, take the else branch.
        return when (bean.subtype?.toIntOrNull()) {
            1 -> SystemOutStarRankingModel()
            2 -> SystemOutGiftRankingModel()
            else -> SystemEnterStarRankingModel()
        }
    }
}
