/*
 * Wraps one nullable flag stating whether feedback can be given.
 */
package com.lorrenia.baserecord.bean

import he.c_2

class QualityFeedbackCheckBean(

        @c_2("can_feedback")
        val canFeedback: Boolean? = null

)
