/*
 * Maps a FamilyActivityUserBean to an ActivityUserBean, taking the user identity from its first
 * activity user when one exists.
 */
@file:JvmName("FamilyVoteActivityBeanKt")

package com.lorrenia.quasato.user.model

/**
 * 映射为 [ActivityUserBean]
 */
fun FamilyActivityUserBean.convertToActivityUserBean() : ActivityUserBean{

    // This is a plain let, not ?.let, so the block runs even when there are no users. In that case
    // userID falls back to the creator id as text, avatar stays null, and stageName falls back to
    // the family name.
    return this.activityUsers?.firstOrNull().let { user ->
        ActivityUserBean(
                teamIcon = this.teamIcon,
                familyId = this.familyId,
                familyIcon = this.familyIcon,
                familyCreatorId = this.familyCreatorId,
                familyName = this.familyName,
                isSelected = this.isSelected
        ).apply{
            this.userID = user?.userID?:this.familyCreatorId.toString()
            this.avatar = user?.avatar

            this.stageName = user?.stageName?:this.familyName
        }
    }
}
