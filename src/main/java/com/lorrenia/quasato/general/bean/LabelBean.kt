package com.lorrenia.quasato.general.bean

/** A label (a song category or entry of the sing home): shared.models.bean.LabelBean under the name the sing adapters import. */
typealias LabelBean = com.lorrenia.quasato.shared.models.bean.LabelBean
