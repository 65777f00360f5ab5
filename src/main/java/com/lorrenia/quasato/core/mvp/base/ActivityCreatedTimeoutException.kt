package com.lorrenia.quasato.core.mvp.base

/**
 * 用于监测页面创建耗时
 */
class ActivityCreatedTimeoutException(activity: BaseActivity, cost: Long) :
    Exception("Create $activity has cost $cost milliseconds") {
}
