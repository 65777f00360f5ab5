package com.lorrenia.quasato.general.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class FamilyCreateBean(
    /** Hide the family's location. */
    var hide: Boolean? = null,
    /** The family's province (its location). */
    var province: String? = null,
    /** The family's announcement. */
    var content: String? = null,
    /** The welcome message newcomers are greeted with. */
    var welcome: FamilyWelcomeMsg? = null,
    /** The ids of the family's tags. */
    var modeTagId: List<Int>? = null,
    /** The family's trait labels. */
    var familyLabelValue: List<FamilyTraitLabel>? = null,
)
