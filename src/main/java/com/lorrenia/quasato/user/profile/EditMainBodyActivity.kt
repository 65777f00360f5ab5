/*
 * Shows a screen with a toolbar and one text field, filled in from the "profile_signature" intent
 * extra, and finishes when the toolbar's navigation icon is tapped. The MVP base gets its
 * presenter from createPresenter, which returns a new ProfilePresenter.
 */
package com.lorrenia.quasato.user.profile

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class EditMainBodyActivity : MVPActivity<ProfilePresenterBase, ProfileView>(), ProfileView {
    private val mToolbar: Toolbar by bindView(R.id.p3)
    private val mInput: EditText by bindView(R.id.L)
    /**
     * Read lazily from the launching intent on first access in setupViews. It is null when the
     * extra is absent, and setText(null) then leaves the field empty.
     */
    private val profileSignature: String? by lazy { intent.getStringExtra("profile_signature") }

    override fun createPresenter(): ProfilePresenterBase = ProfilePresenter()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because the bound toolbar and input views are
        // looked up in it.
        setContentView(R.layout.activity_edit_main_body)
        setupViews()
    }

    private fun setupViews() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { onNavigationClick() }
        mInput.setText(profileSignature)
    }

    private fun onNavigationClick() {
        finish()
    }
}
