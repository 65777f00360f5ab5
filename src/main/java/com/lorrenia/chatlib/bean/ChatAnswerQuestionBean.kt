package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** A question picked to send in a private chat: the chat it goes to, and the question's id and text. */
class ChatAnswerQuestionBean(
    @SerializedName("source_id") var sourceId: String? = null,
    @SerializedName("question_id") var questionId: Long = 0,
    @SerializedName("content") var content: String? = null
)
