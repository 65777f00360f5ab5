package com.lorrenia.quasato.core.view.flow

/** The flow tag list and its item views' adapter, as the rank tag rows name them (shared.view.flow's). */
typealias TagGroup = com.lorrenia.quasato.shared.view.flow.TagGroup
typealias FlowItemBinder = com.lorrenia.quasato.shared.view.flow.FlowAdapter
