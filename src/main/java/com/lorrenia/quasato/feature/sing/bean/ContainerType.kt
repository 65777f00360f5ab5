package com.lorrenia.quasato.feature.sing.bean

/** What a sing library page holds (songs, recordings, ...), under the name this version of the sing pages imports. */
typealias ContainerType = com.lorrenia.quasato.general.bean.ContainerType
