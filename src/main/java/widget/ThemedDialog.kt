package widget

/** The app's bottom-sheet dialog built with a theme: Material's BottomSheetDialog. */
typealias ThemedDialog = com.google.android.material.bottomsheet.BottomSheetDialog
