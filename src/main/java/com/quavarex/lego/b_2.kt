package com.quavarex.lego

/** LegoAdapter under the short name that some of its users name it by. */
typealias b_2 = LegoAdapter
