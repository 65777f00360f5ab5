package com.lorrenia.quasato.core.toolkit

/** The app's local cache holder, named by the code where its cache calls stand. */
object LocalCache
