package com.lorrenia.quasato.core.toolkit.ext

/**
 * A name written (at least in part) in wide characters (CJK ideographs, kana, hangul, full-width forms), which takes
 * about twice a Latin letter's width: the KTV singer's lyric gives such a song fewer characters a line (a guess from
 * the caller's line lengths; no file writes it).
 */
fun String.isPriorityName(): Boolean = any {
    Character.UnicodeScript.of(it.code) in WIDE_SCRIPTS || it in '\uFF01'..'\uFF60'
}

private val WIDE_SCRIPTS = setOf(
    Character.UnicodeScript.HAN, Character.UnicodeScript.HIRAGANA,
    Character.UnicodeScript.KATAKANA, Character.UnicodeScript.HANGUL
)
