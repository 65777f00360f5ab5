package com.lorrenia.practicelib.bean

/** The line the quiet (immersive) practice room shows at its top. */
class PracticeQuiteTopGuide(val guideText: String? = null)
