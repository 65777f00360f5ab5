/*
 * Broker welcome cell with the base binding logic and its own empty model subclass.
 */
package com.lorrenia.chatlib.chat.component.broker

class BrokerWelcomeComponentSelf : BrokerWelcomeComponent<BrokerWelcomeComponentSelf.BrokerWelcomeSelfModel>() {
    class BrokerWelcomeSelfModel : BrokerWelcomeModel()

    /**
     * Reports true, unlike the Other variant, which does not override this.
     */
    override fun isSelf(): Boolean {
        return true
    }

    override fun getModelClass(): Class<*> {
        return BrokerWelcomeSelfModel::class.java
    }
}
