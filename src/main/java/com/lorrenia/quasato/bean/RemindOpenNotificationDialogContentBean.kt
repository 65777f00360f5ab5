package com.lorrenia.quasato.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * What the reminder to turn notifications on shows (RemindOpenNotificationDialog): a sample notification (its title,
 * text and picture), the prompt's title and text, its two buttons, and its type for the logs.
 */
@Parcelize
data class RemindOpenNotificationDialogContentBean(
    @c_2("type")
    var type: String? = null,
    @c_2("notify_title")
    var notifyTitle: String? = null,
    @c_2("notify_text")
    var notifyText: String? = null,
    @c_2("media_url")
    var mediaUrl: String? = null,
    @c_2("title")
    var title: String? = null,
    @c_2("sub_title")
    var subTitle: String? = null,
    @c_2("positive_button_text")
    var positiveButtonText: String? = null,
    @c_2("negative_button_text")
    var negativeButtonText: String? = null
) : Parcelable
