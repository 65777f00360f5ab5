package shareutils

/**
 * Told how a share video's export goes, stage by stage: each stage's progress (0..100) with the share
 * of the whole that the earlier stages took ([beforeRadio]) and that this stage takes ([currentRadio]).
 */
interface ExportProgressCallback {
    fun onClipAudioProgress(clipAudioProgress: Int, beforeRadio: Float, currentRadio: Float)
    fun onClipAudioFailure(clipAudioFailure: String)
    fun onExportPagVideoProgress(exportPagVideoProgress: Int, beforeRadio: Float, currentRadio: Float)
    fun onExportPagVideoFailure(exportPAGVideoFailure: String)
    fun onMixAudioProgress(mixAudioProgress: Int, beforeRadio: Float, currentRadio: Float)
    fun onMixAudioFailure(mixAudioFailure: String)
    fun onMergeProgress(mergeProgress: Int, beforeRadio: Float, currentRadio: Float)
    fun onMergeFailure(mergeFailure: String)
    fun onExportSuccess(exportShareVideoPath: String)
}
