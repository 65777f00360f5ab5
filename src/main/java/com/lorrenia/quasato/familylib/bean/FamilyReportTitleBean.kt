package com.lorrenia.quasato.familylib.bean

/** The heading row of the family report list: the report's date and name. */
class FamilyReportTitleBean(var title: String?)
