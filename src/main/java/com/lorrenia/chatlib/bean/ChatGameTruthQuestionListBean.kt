/*
 * Parcelable holder for a nullable list of question groups, where each group is a list of strings.
 */
package com.lorrenia.chatlib.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ChatGameTruthQuestionListBean(val questionArrayList: List<List<String>>?) : Parcelable
