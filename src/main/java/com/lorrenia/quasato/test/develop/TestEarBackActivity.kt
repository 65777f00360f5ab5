/*
 * A developer screen that shows connected audio devices on demand. initView wires the toolbar back
 * button and a button that builds a text block and writes it to tvEarphoneInfo. The block lists
 * four AudioDeviceInfo headset and Bluetooth type constants, followed by the result of
 * ScreenUtils2.getConnectedDevices(). Nothing is read until the button is pressed.
 */
package com.lorrenia.quasato.test.develop

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import devbinding.ActivityTestEarBackBinding

class TestEarBackActivity : BaseActivity<ActivityTestEarBackBinding>() {

    companion object {}

    override fun initData() {
        super.initData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val toolbar = binding.toolbar
        toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.btnShowEarphoneInfo.setOnClickListener {
            // Each press builds a new buffer and replaces the whole text, so repeated presses do
            // not pile up output.
            val earPhoneStateInfo = StringBuffer()
            earPhoneStateInfo.append("\n耳机相关值:")
            // The constant values are printed so they can be compared against the device list that
            // follows.
            earPhoneStateInfo.append("\nAudioDeviceInfo.TYPE_WIRED_HEADSET==3")
            earPhoneStateInfo.append("\nAudioDeviceInfo.TYPE_WIRED_HEADPHONES==4")
            earPhoneStateInfo.append("\nAudioDeviceInfo.TYPE_BLUETOOTH_SCO==7")
            earPhoneStateInfo.append("\nAudioDeviceInfo.TYPE_BLUETOOTH_A2DP==8")
            earPhoneStateInfo.append("\n当前连接的设备:${ScreenUtils2.getConnectedDevices()}")
            binding.tvEarphoneInfo.text = earPhoneStateInfo.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun pageId(): String = "TestEarBackActivity"
    override fun getLayout(): ActivityTestEarBackBinding = ActivityTestEarBackBinding.inflate(layoutInflater)
}
