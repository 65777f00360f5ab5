package com.lorrenia.quasato.user.login

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * 可对[startIconDrawableRes], [backgroundDrawableRes], [endIconDrawableRes]任意设置值
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class LoginTopBannerConfig(
    val title: String,
    @ColorRes val titleColorRes: Int,
    @DrawableRes val startIconDrawableRes: Int?,
    @DrawableRes val backgroundDrawableRes: Int?,
    @DrawableRes val endIconDrawableRes: Int?,
    val onClickAction: String?,
    val clickLogEvent: String?
) : Parcelable
