/*
 * Binds the profile card for self-sent messages by reporting isSelf as true and registering
 * SelfUserInfoModel as the model class.
 */
package com.lorrenia.chatlib.chat.component.profile

class UserInfoComponentSelf : UserInfoComponentBase<UserInfoComponentSelf.SelfUserInfoModel>() {

    override fun getModelClass(): Class<*> {
        return SelfUserInfoModel::class.java
    }


    override fun isSelf(): Boolean {
        return true
    }

    class SelfUserInfoModel : UserInfoComponentBase.UserInfoModel() {
    }
}
