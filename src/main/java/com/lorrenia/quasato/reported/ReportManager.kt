package com.lorrenia.quasato.reported

/** The report page opener under the name the comment lists use. */
typealias ReportManager = ReportHelper
