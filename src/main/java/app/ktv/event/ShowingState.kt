package app.ktv.event

/**
 * @Des:显示状态
 */
class ShowingState(val isShowing: Boolean, val isShowSaveButton: Boolean)
