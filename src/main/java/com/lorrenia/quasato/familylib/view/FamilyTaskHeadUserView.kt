package com.lorrenia.quasato.familylib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean
import com.lorrenia.quasato.familylib.component.FamilyUserBankComponent
import userbank.UserBankViewHolder

/**
 * The family task page's head: the user's avatar and name over their balances, drawn as the task list's
 * bank row draws them (FamilyUserBankComponent). No bank hides it.
 */
class FamilyTaskHeadUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val holder = UserBankViewHolder(this).also { addView(it.itemView) }

    /** Shows [bank] (a visitor's balances the same way); null hides the head. */
    fun setData(bank: FamilyUserBankBean?, isVisitor: Boolean) {
        visibility = if (bank == null) View.GONE else View.VISIBLE
        bank?.let { FamilyUserBankComponent().onBindViewHolder2(holder, it) }
    }
}
