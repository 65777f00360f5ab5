package u31

/** The popups' queue ([popup.PopupManager]) under the name the push guide calls. */
typealias PopupManager = popup.PopupManager
