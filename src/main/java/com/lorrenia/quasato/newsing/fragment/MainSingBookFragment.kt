package com.lorrenia.quasato.newsing.fragment

import com.lorrenia.quasato.sing.fragment.NewSingFragment

/** The sing home's song book tab: the sing library page, which the home's tab pager makes. */
typealias MainSingBookFragment = NewSingFragment
