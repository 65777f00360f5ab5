package zl0

/** The container of disposables ([a_2]) under the name the top notice (NotifyPopup) uses. */
typealias a = a_2
