package com.lorrenia.livelib.bean

/**
 * The canvas part of a stream's SEI (TTTSEIBean).
 */
class TTTCanvas
