/*
 * Pairs a response status with an optional, privately held payload of type T.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

class ResponseResult<T>(
        val responseStatus: ResponseStatus,
        private var entity: T? = null
)
