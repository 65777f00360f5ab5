/*
 * Wraps the list of upload URLs as one mutable field.
 */
package com.lorrenia.quasato.uploader.v2.cos.model

import he.c_2

data class CosUploadUrls(
        /**
         * 请求上传的url列表
         */
        @c_2("paths")
        var urls: List<String>
)
