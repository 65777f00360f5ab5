package com.lorrenia.common.view.dialog

/** [com.lorrenia.quasato.shared.view.dialog.ReportReason] under the name these importers use. */
typealias ReportReason = com.lorrenia.quasato.shared.view.dialog.ReportReason
