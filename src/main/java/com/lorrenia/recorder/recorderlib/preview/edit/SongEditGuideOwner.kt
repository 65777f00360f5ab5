package com.lorrenia.recorder.recorderlib.preview.edit

/** A page inside the publish page that shows a guide over it (the score's): the publish page asks it about the guide and tells it the edit is done. */
interface SongEditGuideOwner {
    fun isGuideShowing(): Boolean

    fun dismissGuide()

    /** Whether a dialog waits to show once the guide is gone. */
    fun hasPendingDialog(): Boolean

    fun onEditFinished()
}
