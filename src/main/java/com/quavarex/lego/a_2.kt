package com.quavarex.lego

/** LegoModelHelper under the short name that the modules' providers use. */
typealias a_2 = LegoModelHelper
