package live.event

/**
 *  管理模式切换
 */

class ManageModeEvent(showManageMode: Boolean) {

}
