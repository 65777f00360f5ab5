/*
 * Wraps a user's profile as an outgoing share-user chat message, copying id, avatar, stage name,
 * age, marital status, birthday, gender and the age-hidden flag positionally into a
 * ShareUserEntity for BaseMessageSender.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.entity.ShareUserEntity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.user.model.AdvanceUserModel

class ShareUserMessageSender(
    targetId: Long,
    category: ChatTargetType,
    userModel: AdvanceUserModel
) : BaseMessageSender(
    targetId,
    category,
    ShareUserEntity(
            userModel.userID,
            userModel.avatar,
            userModel.stageName,
            userModel.age,
            userModel.maritalStatus,
            userModel.birthday,
            userModel.gender,
            userModel.isAgeInVisible
        ),
    null)
