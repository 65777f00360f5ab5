package com.lorrenia.quasato.familylib.bean

import app.ixtatro.BaseResponse
import app.ixtatro.IxtaTroData

/** The wheel that a watched ad gives spins on: the prize wheel API's answer with the wheel. */
class FamilyTaskAdRewardBean : BaseResponse<IxtaTroData>()
