package com.lorrenia.quasato.familyinterface.bean

/** The family's info under the name the family module imports it by; the bean is general.bean's. */
typealias FamilyInfoBean = com.lorrenia.quasato.general.bean.FamilyInfoBean
