package com.quasato.lorrenia.capturelib.previewandedit.ui

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The edit page of a capture (started with "extra_capture_info" and "is_from_draft"), which
 * finishCaptureActivities closes with the other capture pages. Plain screen: the full page,
 * PublishCapturePreviewActivity, reads the same extras and is not in the build yet.
 */
class CaptureEditActivity : SMBaseActivity()
