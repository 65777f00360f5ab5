package com.lorrenia.quasato.familyinterface.bean

/** A family's live room in a trend item's list (TrendResponseItemModel.familyLiveBeans); Gson fills it. */
class FamilyLiveBean
