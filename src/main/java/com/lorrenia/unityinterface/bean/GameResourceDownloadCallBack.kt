/*
 * Merges download callbacks for the shared "Common" resources and the current game into one
 * overall progress value, passes it to the optional lambdas and forwards it to Unity.
 * onDownloadProgress scales per-file progress into the overall range, and onCompleted routes to
 * success or error handling. Success is reported only once both the game and Common resources are
 * marked downloaded. Progress and completion callbacks for any other name are ignored, so
 * currentGameName must be set before they arrive.
 */
package com.lorrenia.unityinterface.bean

import unity.AtUserModel
import unity.FriendRelationFormatter
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class GameResourceDownloadCallBack(
    private val downloadProgress: ((Float, String) -> Unit)? = null,
    private val onDownloadFailed: ((String) -> Unit)? = null,
    private val onDownloadComplete: ((String) -> Unit)? = null
) : IGameResourceDownloadListenerModel {

    companion object {

        /**
         * 公共资源在总进度中的占比默认值
         */
        private const val COMMON_PROGRESS_DEFAULT = 0.4f

        /**
         * 游戏资源在总进度中的占比默认值
         */
        private const val GAME_PROGRESS_RATIO = 0.6f

        /**
         * Share of the total given to Common when the game resources are already downloaded; the
         * last step to 1 comes only from the success report.
         */
        private const val DOWNLOAD_TOTAL_RATIO = 0.9f
    }

    /*** 当前游戏名*/
    var currentGameName: String = ""

    /**
     * 格式化进度
     */
    private fun formatProgress(progress: Float): Float {
        // Rounds to at most two decimals with an English-locale pattern so the separator is a dot
        // that toFloat can parse, e.g. 0.4567 becomes "0.46" and then 0.46.
        val numberFormat = try {
            val instance = NumberFormat.getNumberInstance(Locale.ENGLISH)
            (instance as DecimalFormat).apply {
                applyPattern("#.##")
            }
        } catch (ex: Exception) {
            // Fallback pattern if the locale instance is not a DecimalFormat.
            DecimalFormat("#.##")
        }
        return numberFormat.format(progress).toFloat()
    }

    /**
     * 是否已下载对应资源
     */
    private fun hasDownloadGameResource(gameName: String): Boolean {
        return AtUserModel.instance.hasDownloadedResource(gameName)
    }

    /**
     * 下载失败
     */
    private fun onDownloadError(gameName: String) {
        // A Common failure is reported under currentGameName only when the game's own resources
        // are already downloaded; a current-game failure is reported directly.
        when (gameName) {
            "Common" -> {
                if (hasDownloadGameResource(currentGameName)) {
                    onDownloadFailed?.invoke(currentGameName)
                }
            }
            currentGameName -> {
                onDownloadFailed?.invoke(gameName)
            }
        }
    }

    /**
     * 下载成功
     */
    private fun onDownloadSuccess(gameName: String) {
        // Whichever of Common or the game finishes, success is sent only if the other is already
        // downloaded; a finished game without Common counts as a failure.
        when (gameName) {
            "Common" -> {
                // 判断游戏资源是否已下载
                if (hasDownloadGameResource(currentGameName)) {
                    sendUnityDownloadSuccess()
                }
            }
            currentGameName -> {
                // 判断公共资源是否已下载
                if (hasDownloadGameResource("Common")) {
                    sendUnityDownloadSuccess()
                } else {
                    onDownloadFailed?.invoke(gameName)
                }
            }
        }
    }

    /**
     * 发送资源下载进度数据给unity
     * @param progress 下载进度
     * @param isCompleted 是否下载完成
     */
    private fun sendUnityDownloadProgress(progress: Float, isCompleted: Boolean) {
        val romId = FriendRelationFormatter.instance.getCurrentGameType()
        val fixedProgress = formatProgress(progress)
        // Drops NaN so neither the lambda nor Unity receives it.
        if (fixedProgress.isNaN()) return
        downloadProgress?.invoke(fixedProgress, currentGameName)
        // 仅在未指定游戏或为当前游戏时通知unity
        if (romId != "non_type" && romId != currentGameName) return
        // If Unity is not ready the message is dropped, not queued.
        if (AtUserModel.instance.isUnityReady()) {
            val params = mapOf("progress" to fixedProgress, "isComplete" to isCompleted)
            FriendRelationFormatter.sendMessage("onDownloadProgress", params)
        }
    }

    /**
     * 下载成功回调
     */
    private fun sendUnityDownloadSuccess() {
        // The final progress of 1 with isComplete true is sent before the completion lambda runs.
        sendUnityDownloadProgress(1f, true)
        onDownloadComplete?.invoke(currentGameName)
    }

    override fun onCompleted(gameName: String, endReason: Int) {
        // Reasons 0 and -101 both count as success; any other value is an error.
        when (endReason) {
            0 -> {
                onDownloadSuccess(gameName)
            }
            -101 -> {
                onDownloadSuccess(gameName)
            }
            else -> {
                onDownloadError(gameName)
            }
        }
    }

    override fun onDownloadProgress(
        gameName: String,
        progress: Float,
        currentFileIndex: Int,
        resourceFileCount: Int
    ) {
        when (gameName) {
            "Common" -> {
                // The index is treated as 1-based: with 4 files, file 2 at 0.5 gives 0.25 + 0.125
                // = 0.375, then 0.3375 at 90% or 0.15 at 40%.
                val single = 1f / resourceFileCount
                val totalProgress = single * (currentFileIndex - 1) + (progress * single)
                // 游戏资源已下载：公共资源进度占总进度90%，未下载：公共资源进度占总进度40%
                sendUnityDownloadProgress(
                    if (hasDownloadGameResource(currentGameName)) totalProgress * DOWNLOAD_TOTAL_RATIO else totalProgress * COMMON_PROGRESS_DEFAULT,
                    false
                )
            }
            currentGameName -> {
                // Game files fill the range after Common's 0.4: with 3 files, file 2 at 0.5 gives
                // 0.1 + 0.4 + 0.2 = 0.7.
                val single = GAME_PROGRESS_RATIO / resourceFileCount
                val totalProgress = progress * single + COMMON_PROGRESS_DEFAULT + single * (currentFileIndex - 1)
                sendUnityDownloadProgress(totalProgress, false)
            }
        }
    }

    /**
     * Unlike the other callbacks, this reports failure for any game name.
     */
    override fun onStatusError(gameName: String, errorCode: Int, errorMsg: String?) {
        onDownloadFailed?.invoke(gameName)
    }
}
