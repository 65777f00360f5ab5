package com.lorrenia.quasato.familyinterface.bean

/** A family member: general.bean's FamilyMember under the name the family screens import. */
typealias FamilyMember = com.lorrenia.quasato.general.bean.FamilyMember
