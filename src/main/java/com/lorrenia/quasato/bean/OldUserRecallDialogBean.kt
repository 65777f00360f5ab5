package com.lorrenia.quasato.bean

/** The recall bar's content (feature.party.bean's) under the name the main screen's code imports. */
typealias OldUserRecallDialogBean = com.lorrenia.quasato.feature.party.bean.OldUserRecallDialogBean
