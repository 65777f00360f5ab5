package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** Reports one view of a recording (sm/view). */
class SMViewRequest(@SerializedName("sm_id") var smId: String?)
