/*
 * Holds the fixed lists the publish feature reads: accepted MIME types, integer codes, and
 * drawable and string resource IDs. All of them are top-level arrays with no behaviour of their
 * own.
 */
package com.lorrenia.quasato.feature.publish

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

object PublishConfig {

    val imageMimeTypes = arrayOf(
        "image/jpeg",
        "image/png",
    )

    private val videoMimeTypes = arrayOf(
        "video/mp4",
    )

    /**
     * Image types come first and then video, so the combined array is jpeg, png, mp4.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val allMimeTypes = imageMimeTypes + videoMimeTypes

    val defaultStates = arrayOf(-1, -2)

    val toggleValues = arrayOf(1, 0)

    @DrawableRes
    val iconResIds = arrayOf(
        R.drawable.defaultStateIconOne,
        R.drawable.defaultStateIconTwo,
    )

    /**
     * stateCodes, placeholderCodes, templateIcons and templateNames each have six entries, while
     * defaultStates, toggleValues and iconResIds each have two.
     */
    val stateCodes = arrayOf(-3, -4, -5, -6, -7, -8)

    val placeholderCodes = arrayOf(-2, -2, -2, -2, -2, -2)

    @DrawableRes
    val templateIcons = arrayOf(
        R.drawable.templateIconOne,
        R.drawable.templateIconTwo,
        R.drawable.templateIconThree,
        R.drawable.templateIconFour,
        R.drawable.templateIconFive,
        R.drawable.templateIconSix,
    )

    @StringRes
    val templateNames = arrayOf(
        R.string.templateNameOne,
        R.string.templateNameTwo,
        R.string.templateNameThree,
        R.string.templateNameFour,
        R.string.templateNameFive,
        R.string.templateNameSix,
    )

}
