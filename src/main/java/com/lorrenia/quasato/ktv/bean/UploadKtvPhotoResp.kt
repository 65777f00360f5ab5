/*
 * A photo upload response: error code, message, and whether uploading is allowed.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

data class UploadKtvPhotoResp (
    @c_2("dm_error")
    var dmError:Int = 0,
    @c_2("error_msg")
    var errorMsg:String? = null,
    @c_2("can_upload")
    var canUpload:Boolean = false
)
