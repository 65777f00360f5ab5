package com.lorrenia.quasato.shared.models.event

/**
 * 加载数据的原因
 */
enum class LoadConfigReason {
    /**
     * 启动页
     */
    SPLASH_PAGE,
    /**
     * 切换国家
     */
    SWITCH_COUNTRY,
    /**
     * 切换语言
     */
    SWITCH_LANGUAGE,
    /**
     * 登录
     */
    LOGIN_IN,

    /**
     *  未获取国家
     */
    NOT_COUNTRY_INFO,

    /**
     * 默认原因
     */
    DEAFULT
}
