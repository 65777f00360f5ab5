/*
 * Request body that pairs a list of content types for upload with one resource type string.
 */
package com.lorrenia.quasato.uploader.v2.cos.model

import he.c_2

data class CosGetUploadUrlsRequest(

        /**
         * 请求上传的内容类型列表
         */
        @c_2("content_types")
        var contentTypes: List<String>,

        /**
         * 资源类型
         */
        @c_2("type")
        var type: String
)
