package com.lorrenia.ktvlib.fragment

/** The room's user card under the name its callers use. */
typealias UserInfoAdvanceFragment = com.lorrenia.ktvlib.KtvUserCardFragment
