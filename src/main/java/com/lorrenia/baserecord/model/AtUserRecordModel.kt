package com.lorrenia.baserecord.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A user picked to be mentioned (@) in a post or comment: id, stage name, the highlighted text and avatar url. */
@Parcelize
class AtUserRecordModel(
    @JvmField var id: String? = null,
    @JvmField var stageName: String? = null,
    @JvmField var lightContent: String? = null,
    @JvmField var url: String? = null,
) : Parcelable
