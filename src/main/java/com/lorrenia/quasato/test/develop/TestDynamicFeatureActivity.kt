/*
 * A developer screen that reports and changes the install state of two dynamic feature modules,
 * the beauty SDK and the Unity SDK, through DynamicFeatureManager. initView computes a status
 * label for each module once, then wires debounced install and uninstall buttons for each one. The
 * labels are set only during initView.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ActivityTestDynamicFeatureBinding
import dynamicfeature.DynamicFeatureManager
import dynamicfeature.DynamicModule

class TestDynamicFeatureActivity : BaseActivity<ActivityTestDynamicFeatureBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestDynamicFeatureActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The toolbar becomes the action bar before its navigation click is wired.
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // The checks run in order and the first match wins. For example, an unsupported module
        // shows "Not support" whatever its other states, and a module that is supported and
        // available but not installed falls through to "uninstalled".
        binding.devDynamicBeautyState.setValue(
            when {
                !DynamicFeatureManager.isSupported(DynamicModule.DYNAMIC_BEAUTY_SDK.moduleName) -> {
                    "Not support"
                }

                !DynamicFeatureManager.isAvailable(DynamicModule.DYNAMIC_BEAUTY_SDK.moduleName) -> {
                    "Not available"
                }

                DynamicFeatureManager.isInstalled(DynamicModule.DYNAMIC_BEAUTY_SDK.moduleName) -> {
                    "installed"
                }

                else -> {
                    "uninstalled"
                }
            }
        )

        // The install is requested by module name, and clicking does not update the status label
        // set above.
        binding.devDynamicBeautyInstall.setOnDebouncedClick {
            DynamicFeatureManager.install(DynamicModule.DYNAMIC_BEAUTY_SDK.moduleName)
        }

        binding.devDynamicBeautyUninstall.setOnDebouncedClick {
            DynamicFeatureManager.uninstall(DynamicModule.DYNAMIC_BEAUTY_SDK.moduleName)
        }

        // The same ordered check as the beauty module, applied to the Unity SDK module name.
        binding.devDynamicUnityState.setValue(
            when {
                !DynamicFeatureManager.isSupported(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) -> {
                    "Not support"
                }

                !DynamicFeatureManager.isAvailable(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) -> {
                    "Not available"
                }

                DynamicFeatureManager.isInstalled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) -> {
                    "installed"
                }

                else -> {
                    "uninstalled"
                }
            }
        )

        binding.devDynamicUnityInstall.setOnDebouncedClick {
            DynamicFeatureManager.install(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
        }

        binding.devDynamicUnityUninstall.setOnDebouncedClick {
            DynamicFeatureManager.uninstall(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
        }
    }

    /**
     * A fixed identifier that this activity returns to BaseActivity.
     */
    override fun pageId(): String = "TestDynamicFeatureActivity"
    /**
     * Each call inflates a new binding from layoutInflater.
     */
    override fun getLayout(): ActivityTestDynamicFeatureBinding = ActivityTestDynamicFeatureBinding.inflate(layoutInflater)

}
