package com.lorrenia.quasato.general.bean

/** Where the server lets the client put one file (the log upload's answer). */
class UploadFileBean {
    var upload_url: String? = null
}
