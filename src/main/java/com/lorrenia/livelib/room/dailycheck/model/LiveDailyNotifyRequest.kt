package com.lorrenia.livelib.room.dailycheck.model

import com.google.gson.annotations.SerializedName

/** Turns the daily check-in's reminder on (1) or off. */
class LiveDailyNotifyRequest(@SerializedName("remind") var remind: Int)
