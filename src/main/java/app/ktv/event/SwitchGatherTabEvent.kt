package app.ktv.event

/**
 * 是否跳转到群聊的Tab
 */
class SwitchGatherTabEvent(val isSwitchGatherTab: Boolean)
