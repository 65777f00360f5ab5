/*
 * Holds a user's team and family details plus a mutable selection flag, extending BaseUserModel.
 */
package com.lorrenia.quasato.user.model

class ActivityUserBean(val teamIcon: String?,
                       val familyId: Long = 0L,
                       val familyIcon: String?,
                       val familyCreatorId: Long = 0L,
                       val familyName: String?,
                       var isSelected: Boolean = false) : BaseUserModel()
