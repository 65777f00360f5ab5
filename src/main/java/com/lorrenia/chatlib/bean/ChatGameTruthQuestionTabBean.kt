/*
 * Parcelable tab descriptor that pairs a non-null tab type key with its non-null display name.
 */
package com.lorrenia.chatlib.bean

import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ChatGameTruthQuestionTabBean(
    @c_2("tab_type")
    val tabType: String,

    @c_2("tab_name")
    val tabName: String
) :
    Parcelable
