/*
 * A developer screen that previews sample dialogs and toggles the developer-option setting.
 * onCreate inflates the view binding and then calls initView, which wires the toolbar back button,
 * the switch that writes to AppSettings, a debounced entry that opens an H5CustomDialog for a
 * fixed page, and two entries that show level-up dialogs. Each level-up dialog is built by a chain
 * of setters that ends in show(), with one shared string in every text field.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.h5custom.H5CustomDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.H5CustomData
import config.AppSettings
import databinding.ActivityTestDialogBinding
import levelup.NormalLevelUpDialog
import levelup.PrivilegeLevelUpDialog

class TestDialogActivity : SMBaseActivity() {

    /**
     * Every text setter of both level-up dialogs uses this value, so each field shows the same
     * string.
     */
    private val content = "测试内容"
    /**
     * This is assigned in onCreate before initView runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTestDialogBinding

    companion object {
        /**
         * This builds an explicit intent for this class, with no extras or flags.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, TestDialogActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener { finishActivity() }

        // The stored flag is applied before the listener is attached, so setting the initial state
        // does not call onSwitchChanged and write the same value back.
        binding.devOptionSwitch.setChecked(AppSettings.isDevOptionEnabled())
        binding.devOptionSwitch.setOnCheckedChangeListener { _, isChecked -> onSwitchChanged(isChecked) }
        binding.devH5Dialog.setOnDebouncedClick { openH5CustomDialog() }
        bindNormalLevelUpEntry()
        bindPrivilegeLevelUpEntry()
    }

    private fun bindNormalLevelUpEntry() {
        binding.devNormalLevelUpDialog.setValue("NormalLevelUpDialog")
        binding.devNormalLevelUpDialog.setOnClickListener { showNormalLevelUpDialog() }
    }

    private fun showNormalLevelUpDialog() {
        // The level is fixed at 12, while the title, content, description and button all take
        // content.
        NormalLevelUpDialog(this)
            .setTitle(content)
            .setContent(content)
            .setDescription(content)
            .setLevel(12)
            .setButtonText(content)
            .show()
    }

    private fun bindPrivilegeLevelUpEntry() {
        binding.devPrivilegeLevelUpDialog.setValue("PrivilegeLevelUpDialog")
        binding.devPrivilegeLevelUpDialog.setOnClickListener { showPrivilegeLevelUpDialog() }
    }

    private fun showPrivilegeLevelUpDialog() {
        // The avatar comes from the current user and is null when UserManager has no current user.
        PrivilegeLevelUpDialog(this)
            .setTitle(content)
            .setContent(content)
            .setDescription(content)
            .setAvatar(UserManager.getCurrentUser()?.avatar)
            .setButtonText(content)
            .show()
    }

    private fun openH5CustomDialog() {
        showH5CustomDialog()
    }

    private fun onSwitchChanged(isChecked: Boolean) {
        AppSettings.setDevOptionEnabled(isChecked)
    }

    private fun finishActivity() {
        finish()
    }


    private fun showH5CustomDialog() {
        // The dialog is shown through supportFragmentManager with a fixed page address and an
        // empty second field. onH5Success and onH5Dismiss are passed in as its callbacks.
        H5CustomDialog.show(
            supportFragmentManager, 0, H5CustomData("https://m.app.example/a-vue3/spa-new-first-charge-gift/popup?promotion_id=54209&showBar=0&showNavigation=false&displayMode=1", ""),
            ::onH5Success, ::onH5Dismiss
        )
    }

    private fun onH5Success() {
    }


    private fun onH5Dismiss() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must come after the binding is assigned, because initView reads it on its first
        // line.
        initView()
    }
}
