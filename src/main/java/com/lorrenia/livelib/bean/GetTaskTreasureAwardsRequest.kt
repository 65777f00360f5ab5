/*
 * Parcelable request holding a live id, serialized under key live_id, and a level.
 */
package com.lorrenia.livelib.bean

import json.ConfigKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class GetTaskTreasureAwardsRequest(@ConfigKey("live_id") var liveId: Long = 0,
                                   var level: Int = 0) :Parcelable
