/*
 * Response body for the local push request, holding one notification that may be null.
 */
package com.lorrenia.quasato.push.network.bean

import com.lorrenia.quasato.push.bean.NotificationBean

import he.c_2

class LocalPushResp(
    @c_2("message")
    var message: NotificationBean?
)
