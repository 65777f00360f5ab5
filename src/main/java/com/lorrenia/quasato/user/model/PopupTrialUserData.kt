package com.lorrenia.quasato.user.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The main popup's guide for a trial user (trial_user); no file reads a field of it. */
@Parcelize
class PopupTrialUserData : Parcelable
