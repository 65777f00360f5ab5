package com.lorrenia.buddy.buddy.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One image of a buddy post being published. */
@Parcelize
class Img() : Parcelable
