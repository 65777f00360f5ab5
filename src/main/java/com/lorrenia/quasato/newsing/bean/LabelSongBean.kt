package com.lorrenia.quasato.newsing.bean

/** A month label ("2024.05") that heads a singer's new songs of that month in the list. */
data class LabelSongBean(val label: String)
