package com.lorrenia.ktvlib.magicstage.bean

/** One sung line's score, as the sing page shows it in a bubble. No file of the first commit holds it. */
class MagicStageSentenceScore(val sentenceScore: Int)
