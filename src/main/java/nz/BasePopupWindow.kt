package nz

/** The app's popup window under the name the room's countdown popups import. */
typealias BasePopupWindow = popup.BasePopupWindow
