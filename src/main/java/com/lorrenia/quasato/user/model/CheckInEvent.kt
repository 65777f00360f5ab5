package com.lorrenia.quasato.user.model

/** Posted on the app's bus when the user has checked in today. */
class CheckInEvent
