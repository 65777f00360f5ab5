package com.lorrenia.quasato.user.model

import he.c_2

/** A teenager's purchase state sent to the server (1: the parent's purchase is done). */
class ChildProtectBuyStatusModel(
    @c_2("buy_status")
    var buyStatus: Int
)
