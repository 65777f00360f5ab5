package com.lorrenia.quasato.core.toolkit.date

/** The date and time layouts that DateFormatter writes, each with its pattern. */
enum class DateFormatType(val pattern: String) {
    HH_MM("HH:mm"),
    HH_MM_SS("HH:mm:ss"),
    MM_SS("mm:ss"),
    YYYYMMDD("yyyyMMdd"),
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_EN("MMM dd, yyyy"),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    YYYY_MM_DD_HH_MM_EN("MMM dd, yyyy HH:mm"),
    MM_DD_HH_MM_EN("MMM dd HH:mm"),
    ;

    /** The pattern, under the name the callers read. */
    val value: String get() = pattern
}
