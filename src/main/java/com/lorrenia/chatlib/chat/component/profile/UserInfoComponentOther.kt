/*
 * Binds the profile card for messages whose model is OtherUserInfoModel, with all behaviour coming
 * from the base component.
 */
package com.lorrenia.chatlib.chat.component.profile

class UserInfoComponentOther : UserInfoComponentBase<UserInfoComponentOther.OtherUserInfoModel>() {

    override fun getModelClass(): Class<*> {
        return OtherUserInfoModel::class.java
    }

    class OtherUserInfoModel : UserInfoComponentBase.UserInfoModel() {
    }
}
