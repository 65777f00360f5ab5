package com.lorrenia.quasato.core.toolkit

/** [FileUtils] under the name the family album's uploader imports. */
typealias PathUtils = FileUtils
