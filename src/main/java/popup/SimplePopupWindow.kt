package popup

/** Android's PopupWindow under the name the room's welcome popup extends. */
typealias SimplePopupWindow = android.widget.PopupWindow
