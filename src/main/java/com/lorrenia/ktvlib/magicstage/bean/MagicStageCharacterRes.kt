package com.lorrenia.ktvlib.magicstage.bean

/**
 * The stage character of the round's lead singer ([uid]); [gender] null when the character gives none (the result page
 * then shows the leader's own). No file of the first commit holds it: written from the result page's reads.
 */
data class MagicStageCharacterRes(val uid: Long, val gender: Int? = null)
