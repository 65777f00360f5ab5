package com.lorrenia.quasato.bean

/** Posted when an activity is started from the application's context (not from an activity). */
class StartActByAppContextEvent
