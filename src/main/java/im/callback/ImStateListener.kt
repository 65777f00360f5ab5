package im.callback

/**
 * Im状态的监听
 */
interface ImStateListener {
    /**
     * Im状态改变的时候
     *
     * @param status Im状态
     */
    fun onStatusChange(status: Int)

    /**
     * Im重连
     */
    fun onReconnect()

    /**
     * Im出现错误
     *
     * @param code 错误码
     */
    fun onErrorCode(code: Int)

    /**
     * Im掉线
     */
    fun onDisconnect()

    /**
     * 进度
     *
     * @param progress 进度
     */
    fun onProgress(progress: Int)

    /**
     * Im收到消息
     *
     * @param message 消息
     */
    fun onMessage(message: String?)
}
