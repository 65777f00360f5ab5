package com.lorrenia.quasato.general.publish

import com.theartofdev.edmodo.cropper.CropImageActivity

/**
 * The app's crop screen for covers and pictures (the cropper's screen; its callers add a border
 * mode, `clip_image_border_mode`, and a tip, `clip_image_tips`, for the crop window it shows).
 */
class ClipImageActivity : CropImageActivity()
