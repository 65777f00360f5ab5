package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Part of a login answer that the login response keeps and parcels; its callers read no field of it. */
@Keep
@Parcelize
class AnonymousConfig : Parcelable
