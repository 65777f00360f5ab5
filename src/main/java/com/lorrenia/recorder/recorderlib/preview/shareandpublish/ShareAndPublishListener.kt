package com.lorrenia.recorder.recorderlib.preview.shareandpublish

/** The publish page behind its share-and-publish panel: the panel's save, publish and cover choices, and the page's playback. */
interface ShareAndPublishListener {
    fun showShareAndPublish()

    fun hideShareAndPublish()

    fun onPublishClick(isSaveDraft: Boolean)

    fun onSaveDraft()

    fun isDataSaved(): Boolean

    fun onDataSaved(saveData: Boolean)

    fun isDraftMode(): Boolean

    fun pausePlay()

    fun setResumePlay(resumePlay: Boolean)

    fun onChooseCover(path: String?)

    fun onCoverSelected(path: String?, isFirstFrameImage: Boolean)
}
