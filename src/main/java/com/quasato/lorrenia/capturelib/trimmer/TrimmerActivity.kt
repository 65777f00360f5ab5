package com.quasato.lorrenia.capturelib.trimmer

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The video trimmer page of the capture flow, which finishCaptureActivities closes with the other
 * capture pages. Plain screen.
 */
class TrimmerActivity : SMBaseActivity()
