package com.lorrenia.ktvlib.feature.teamfight

/** The team-fight rules text as the server sends it, made ready to show. */
object TeamFightDetailFormatter {

    /** The server writes line breaks as the two characters "\n"; they become real ones. */
    fun formatContent(content: String?): String = content.orEmpty().replace("\\n", "\n")
}
