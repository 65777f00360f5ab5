/*
 * Broker welcome cell with the base binding logic, its own empty model subclass and isSelf not
 * overridden.
 */
package com.lorrenia.chatlib.chat.component.broker

class BrokerWelcomeComponentOther : BrokerWelcomeComponent<BrokerWelcomeComponentOther.BrokerWelcomeOtherModel>() {
    class BrokerWelcomeOtherModel : BrokerWelcomeModel()

    override fun getModelClass(): Class<*> {
        return BrokerWelcomeOtherModel::class.java
    }
}
