package bottomsheet

/** The app's bottom sheet dialog under the name the seat application list makes: [com.lorrenia.quasato.core.view.BaseBottomSheetDialog]. */
typealias AppBottomSheetDialog = com.lorrenia.quasato.core.view.BaseBottomSheetDialog
