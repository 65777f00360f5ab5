/*
 * Gives playback logging the page name "sing_temp" and an empty source name.
 */
package com.lorrenia.quasato.popup

import logging.LogParams

class SingTempCallback : LogParams {

    override fun getSourceName(): String {
        return ""
    }

    override fun getPageName(): String {
        return "sing_temp"
    }
}
