/*
 * Fills a UserBankViewHolder with the current user's avatar and name from UserManager and with the
 * silver, gold and diamond amounts from the bean.
 */
package com.lorrenia.quasato.familylib.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import userbank.UserBankViewHolder
import session.UserManager
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean

/**
 * Shows the current user's silver, gold and diamond balances; empty amounts hide their row.
 */
class FamilyUserBankComponent : ViewHolderDelegate<UserBankViewHolder, FamilyUserBankBean>() {

    override fun onBindViewHolder2(holder: UserBankViewHolder, bean: FamilyUserBankBean) {
        holder.avatarView.bindAvatar(UserManager.getCurrentUser()?.avatar)
        holder.nameView.name = UserManager.getUserName()
        holder.silverView.bindAmount(bean.silver)
        holder.goldView.bindAmount(bean.gold)
        holder.diamondView.bindAmount(bean.diamond)
    }

    override fun createViewHolder(parent: ViewGroup): UserBankViewHolder = UserBankViewHolder(parent)

    /**
     * Hides the amount's parent for a null or empty string and shows it otherwise, so a recycled
     * row reappears once it gets a value. The parent must be a ViewGroup or the cast throws.
     */
    fun TextView.bindAmount(amount: String?) {
        this.text = amount
        if (amount?.length == 0 || amount == null) {
            (this.parent as ViewGroup).visibility = View.GONE
        } else {
            (this.parent as ViewGroup).visibility = View.VISIBLE
        }
    }
}
