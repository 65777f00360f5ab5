package com.lorrenia.buddy.buddy.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The buddy page's guide, as the buddy config gives it. */
@Parcelize
class Guide() : Parcelable
