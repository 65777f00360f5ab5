/*
 * Wraps a nullable, reassignable list of strings as its only field.
 */
package com.lorrenia.quasato.bean

import he.c_2

class UploadBlacksRequest(
        @c_2("blacks") var blacks: List<String>?
)
