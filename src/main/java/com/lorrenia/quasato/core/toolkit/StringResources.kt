package com.lorrenia.quasato.core.toolkit

/** The app's string of resId (formatted with args when given): ResourceUtils.getString as a plain function. */
fun getString(resId: Int, vararg args: Any?): String = ResourceUtils.getString(resId, *args)
