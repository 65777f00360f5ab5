package com.lorrenia.quasato.online.smgateway.bean.magicstage

import com.google.gson.annotations.SerializedName

/** The stage's own data as the sing page reads it: its starlight. No file of the first commit holds it. */
class MagicStageData(@SerializedName("starlight") val starlight: Int = 0)
