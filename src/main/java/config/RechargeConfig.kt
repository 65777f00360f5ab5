package config

/** The recharge pages' settings. */
object RechargeConfig {

    /** The help page that the recharge pages' help button opens. */
    @JvmStatic
    fun getRechargeHelpUrl(): String = appinfo.AppInfo.helpUrl()
}
