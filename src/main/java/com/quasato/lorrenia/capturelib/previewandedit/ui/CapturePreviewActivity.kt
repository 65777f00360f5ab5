package com.quasato.lorrenia.capturelib.previewandedit.ui

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The preview page of a finished capture, which finishCaptureActivities closes with the other
 * capture pages. Plain screen: its preview fragment is not in the build yet.
 */
class CapturePreviewActivity : SMBaseActivity()
