package com.lorrenia.livelib.bean

/** The live list response under the name its live-part importers use. */
typealias LiveDataBean = com.lorrenia.quasato.general.bean.LiveDataBean
