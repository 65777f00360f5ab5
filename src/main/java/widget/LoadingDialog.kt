package widget

/** [com.lorrenia.common.view.dialog.LoadingDialog] under the name these importers use. */
typealias LoadingDialog = com.lorrenia.common.view.dialog.LoadingDialog
