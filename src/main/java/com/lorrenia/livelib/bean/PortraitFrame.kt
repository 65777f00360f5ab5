package com.lorrenia.livelib.bean

/** The avatar frame in a live's creator portrait (its parts are not read by the app). */
class PortraitFrame
