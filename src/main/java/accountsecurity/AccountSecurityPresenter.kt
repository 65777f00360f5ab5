package accountsecurity

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the account's security settings (its sid, password, e-mail, phone, Facebook and security question) for the page. */
abstract class AccountSecurityPresenter : BasePresenter<AccountSecurityView>() {

    override fun getViewClass(): Class<*> = AccountSecurityView::class.java

    abstract fun loadAccountSecurity()

    /** The account's identity was checked again: its settings are read anew. */
    open fun onValidateSuccess() = loadAccountSecurity()
}
