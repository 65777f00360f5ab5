package com.lorrenia.quasato.message.presenter

/** The new-friends page's likes tab was opened (its badge was cleared). */
class LikesSelectedEvent
