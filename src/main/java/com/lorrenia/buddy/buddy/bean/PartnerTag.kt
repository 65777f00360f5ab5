package com.lorrenia.buddy.buddy.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One partner tag that the buddy config offers. */
@Parcelize
class PartnerTag() : Parcelable
