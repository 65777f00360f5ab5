package com.lorrenia.quasato.feature.sing.bean

/** The sing home's song: the same bean as sing.bean.SongBean, under the name this version of the sing pages imports. */
typealias SongBean = com.lorrenia.quasato.sing.bean.SongBean
