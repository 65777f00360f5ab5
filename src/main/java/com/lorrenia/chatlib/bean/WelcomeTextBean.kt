package com.lorrenia.chatlib.bean

/** The group chat's suggested greetings: welcome lines and ice-breaker questions. */
class WelcomeTextBean(
    var welcome: List<String>? = null,
    var question: List<String>? = null,
)
