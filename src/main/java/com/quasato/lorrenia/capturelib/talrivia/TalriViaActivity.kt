package com.quasato.lorrenia.capturelib.talrivia

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The background-music picker page of the capture flow, which finishCaptureActivities closes with
 * the other capture pages. Plain screen: its picker (TalriViaFragment) is not in the build yet.
 */
class TalriViaActivity : SMBaseActivity()
