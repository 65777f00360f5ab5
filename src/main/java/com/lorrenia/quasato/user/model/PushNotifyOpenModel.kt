package com.lorrenia.quasato.user.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The main popup's push opening prompt (push_notify_open); no file reads a field of it. */
@Parcelize
class PushNotifyOpenModel : Parcelable
