package com.lorrenia.quasato.core.toolkit

/** The app's string of resId (formatted with args when given): ResourceUtils.getString as a plain function. */
fun getString(resId: Int, vararg args: Any?): String = ResourceUtils.getString(resId, *args)

/** ResourceUtils.getDimension as a plain function. */
fun getDimension(resId: Int): Float = ResourceUtils.getDimension(resId)

/** ResourceUtils.getDrawable as a plain function. */
fun getDrawable(resId: Int): android.graphics.drawable.Drawable = ResourceUtils.getDrawable(resId)

/** NumberFormatUtils.highlightKeyword as a plain function. */
fun highlightKeyword(text: CharSequence?, keyword: String?, colorRes: Int, bold: Boolean): CharSequence =
    NumberFormatUtils.highlightKeyword(text, keyword, colorRes, bold)
