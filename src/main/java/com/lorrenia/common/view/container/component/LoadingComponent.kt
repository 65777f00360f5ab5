package com.lorrenia.common.view.container.component

/** The list's loading row under the name the group member list registers it by. */
typealias LoadingComponent = com.lorrenia.common.component.LoadingAdapter
