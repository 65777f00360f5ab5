package com.quasato.app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a recording's loudness is raised when it is mixed: the measured and the target loudness (LUFS) and the peak. */
@Parcelize
class LoudnessParams(var loudness: Double = 0.0, var targetLoudness: Double = 0.0, var peak: Double = 0.0) : Parcelable
