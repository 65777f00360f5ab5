package com.lorrenia.quasato.user.connect.bean

/** What a third-party account connect gives back (a Facebook token, ...). */
open class BaseConnectModel
