package com.lorrenia.quasato.bean

/** A recording's event (its type, title and info): the shared models' ActivityRecord under the name the share panel imports. */
typealias ActivityRecord = com.lorrenia.quasato.shared.models.bean.ActivityRecord
