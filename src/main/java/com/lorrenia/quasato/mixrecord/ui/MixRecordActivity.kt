package com.lorrenia.quasato.mixrecord.ui

/** The record screen (photo, video and music capture) under the name its openers use. */
typealias MixRecordActivity = com.quasato.lorrenia.capturelib.capture.ui.CaptureActivity
