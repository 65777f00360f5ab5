package com.lorrenia.chatlib.chat.model

/** A message row that the select-messages page can tick. */
interface SelectMessageModel {
    var isSelected: Boolean
}
