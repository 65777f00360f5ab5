package com.lorrenia.photoalbum

import com.lorrenia.photoalbum.internal.ui.AlbumBaseActivity

/**
 * The photo album's media picker page, which finishCaptureActivities closes with the capture
 * pages. Plain screen.
 */
class MatisseActivity : AlbumBaseActivity()
