package com.lorrenia.quasato.nativead.bean

/** [com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean] under the name these importers use. */
typealias NativeAdBean = com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
