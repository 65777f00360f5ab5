/*
 * Turns choices from ChangeCoverDialog into actions on EditRecordInfoActivity: opening
 * RecordCoverActivity to pick a frame, clearing the cover, or starting camera or gallery picking.
 */
package com.lorrenia.quasato.publish.edit

import camera.CaptureHelper
import com.lorrenia.common.view.dialog.ChangeCoverDialog
import com.lorrenia.quasato.core.toolkit.PhotoPicker

class CoverDialogListener(private val activity: EditRecordInfoActivity) : ChangeCoverDialog.Listener {

    override fun onChooseFrame() {
        RecordCoverActivity.open(this.activity, EditRecordInfoActivity.getRecordBean(this.activity))
    }

    /**
     * The default-cover and remove-cover choices have the same effect here. Both disable the cover
     * for the later upload and reset the presenter's cover.
     */
    override fun onUseDefaultCover() {
        this.activity.setCoverEnabled(false)
        this.activity.getCoverPresenter()?.resetCover()
    }

    override fun onRemoveCover() {
        this.activity.setCoverEnabled(false)
        this.activity.getCoverPresenter()?.resetCover()
    }

    override fun onTakePhoto(isChecked: Boolean) {
        CaptureHelper.prepare()
        // The file path returned by takePhoto is kept so that the request-code 2 branch of
        // onActivityResult can crop that file.
        this.activity.setCoverPath(PhotoPicker.takePhoto(this.activity))
    }

    override fun onPickFromGallery() {
        PhotoPicker.pickFromGallery(this.activity)
    }
}
