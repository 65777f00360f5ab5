package com.lorrenia.livelib.bean

/** An app update the live asks for: forced or not, its title, text and download link. */
class LiveVersionUpdateBean {
    var force: Boolean = false
    var title: String? = null
    var content: String? = null
    var link: String? = null
}
