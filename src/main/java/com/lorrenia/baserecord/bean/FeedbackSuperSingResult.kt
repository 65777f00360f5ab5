/*
 * Holds a dialog title, a nullable show flag and a nullable list of FeedbackSuperSingOption
 * choices.
 */
package com.lorrenia.baserecord.bean

import he.c_2

class FeedbackSuperSingResult {

    @c_2("title")
    val dialogTitle:String?=null

    @c_2("is_show")
    val isShowDialog:Boolean?=null

    @c_2("options")
    val optionList:List<FeedbackSuperSingOption>?=null

}
