package im.callback

import com.lorrenia.imsdk.entity.ControlEntity

/**
 * 接收到控制消息后调用
 *
 */
interface ControlListener {
    /**
     * 接收到一条控制消息返回
     *
     * @param control 控制消息
     */
    fun onControlReceived(control: ControlEntity?)
}
