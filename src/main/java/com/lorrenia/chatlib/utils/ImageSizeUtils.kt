package com.lorrenia.chatlib.utils

/** The chat's image and voice bubble sizes under the package these importers name. */
typealias ImageSizeUtils = chat.group.ImageSizeUtils
