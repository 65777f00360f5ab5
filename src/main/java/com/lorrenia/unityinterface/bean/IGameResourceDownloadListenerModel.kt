package com.lorrenia.unityinterface.bean

/**
 * 带有游戏名参数的游戏资源下载协议
 */
interface IGameResourceDownloadListenerModel {
    /**
     * 资源下载状态错误
     * @param gameName 正在下载的游戏名
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onStatusError(gameName: String, errorCode: Int = 0, errorMsg: String? = null)

    /**
     * 资源下载完成
     * @param endReason 下载完成的原因
     */
    fun onCompleted(gameName: String, endReason: Int)

    /**
     * 下载资源的中的进度
     * @param progress 表示进度的浮点数
     * @param currentFileIndex 当前正在下载中的资源文件索引
     * @param resourceFileCount 一共需要下载的资源文件数量
     */
    fun onDownloadProgress(
        gameName: String,
        progress: Float,
        currentFileIndex: Int = 0,
        resourceFileCount: Int = 0
    )
}
