package com.lorrenia.livelib.bean

/**
 * The anchor's task data that LiveAnchorTaskResponse carries.
 */
class LiveAnchorTaskBean
