/*
 * Chooses which ranking-entry message model to build from the bean's subtype, a string that is
 * parsed as an integer.
 */
package app.message.factory

import app.message.base.MessageModelFactory
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.system.SystemEnterGiftRankingModel
import com.lorrenia.quasato.message.model.system.SystemEnterShareRankingModel
import com.lorrenia.quasato.message.model.system.SystemEnterStarRankingModel

class SystemEnterRankingModelFactory : MessageModelFactory {
    override fun createModel(bean: MessageItemBean): BaseModel {
        // Example: "2" gives the gift model and "3" the share model. A null subtype, "abc" or "7"
        // all fall back to the star model, the same result as "1".
        return when (bean.subtype?.toIntOrNull()) {
            1 -> SystemEnterStarRankingModel()
            2 -> SystemEnterGiftRankingModel()
            3 -> SystemEnterShareRankingModel()
            else -> SystemEnterStarRankingModel()
        }
    }
}
