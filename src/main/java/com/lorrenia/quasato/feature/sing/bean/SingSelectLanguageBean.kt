package com.lorrenia.quasato.feature.sing.bean

/** A song language the user may pick, under the package the sing feature names. */
typealias SingSelectLanguageBean = com.lorrenia.quasato.sing.bean.SingSelectLanguageBean
