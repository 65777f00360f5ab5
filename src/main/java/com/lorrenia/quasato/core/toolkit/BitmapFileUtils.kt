package com.lorrenia.quasato.core.toolkit

/** [FileUtils] (its saveBitmap) under the name the newcomer card's preview uses. */
typealias BitmapFileUtils = FileUtils
