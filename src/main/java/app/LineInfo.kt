package app

import config.AppConfig

/** The LINE login channel this build signs in through; empty when none is set. */
object LineInfo {

    fun getChannelId(): String = AppConfig.lineChannelId()
}
