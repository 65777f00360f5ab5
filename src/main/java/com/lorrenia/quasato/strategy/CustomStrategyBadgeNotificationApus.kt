package com.lorrenia.quasato.strategy

open class CustomStrategyBadgeNotificationApus : CustomStrategyBadgeNotification() {

    override fun setStrategyNumber(number: Int) {
        // Always posts with count 0, whatever number is given.
        setNotificationBadgeNum(0)
        StrategyBadgeHelper.setBadgeVisible(true)
    }

    override fun isMatching(): Boolean {
        val list = mutableListOf<String>()
        list.add("com.apusapps.launcher")
        return isContainCurrentLauncher(list)
    }

}
