package com.lorrenia.quasato.bean

/** The "more" row at the end of a chart list. */
class MoreBean
