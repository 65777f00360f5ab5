/*
 * Shows a read-only summary of twelve AppConfig settings, each paired with the text of its label
 * view, and lets the toolbar close the screen. updateSummaryText reads the settings once during
 * initData, so the summary is a snapshot that does not follow later changes to AppConfig. Two
 * groups of eight check boxes are collected lazily from the binding. start opens the screen with a
 * plain intent.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import config.AppConfig
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import testbinding.ActivityTestCosSmBinding

class TestCosSmActivity :
    BaseActivity<ActivityTestCosSmBinding>() {
    override fun pageId(): String = "TestCosSmActivity"

    override fun getLayout(): ActivityTestCosSmBinding {
        return ActivityTestCosSmBinding.inflate(layoutInflater)
    }

    /**
     * The list is built on first access from getBinding(), so it must not be read before the
     * binding exists; after that the same list is reused.
     */
    private val firstGroupCheckBoxes: List<CheckBox> by lazy {
        getFirstGroupCheckBoxes()
    }

    private val secondGroupCheckBoxes: List<CheckBox> by lazy {
        getSecondGroupCheckBoxes()
    }


    private fun closeActivity(view: View) {
        finish()
    }

    /**
     * Each entry is written as label, colon, value; the second and third entries are followed by a
     * blank line, and the twelfth puts its value on the line after its label instead of after a
     * colon. For example, a label reading A with value 1 produces "A:1".
     */
    private fun updateSummaryText() {
        val summary = StringBuilder()
            .append(getBinding().firstSettingLabel.text).append(":").append(AppConfig.firstSetting()).append("\n")
            .append(getBinding().secondSettingLabel.text).append(":").append(AppConfig.secondSetting()).append("\n\n")
            .append(getBinding().thirdSettingLabel.text).append(":").append(AppConfig.thirdSetting()).append("\n\n")
            .append(getBinding().fourthSettingLabel.text).append(":").append(AppConfig.fourthSetting()).append("\n")
            .append(getBinding().fifthSettingLabel.text).append(":").append(AppConfig.fifthSetting()).append("\n")
            .append(getBinding().sixthSettingLabel.text).append(":").append(AppConfig.sixthSetting()).append("\n")
            .append(getBinding().seventhSettingLabel.text).append(":").append(AppConfig.seventhSetting()).append("\n")
            .append(getBinding().eighthSettingLabel.text).append(":").append(AppConfig.eighthSetting()).append("\n")
            .append(getBinding().ninthSettingLabel.text).append(":").append(AppConfig.ninthSetting()).append("\n")
            .append(getBinding().tenthSettingLabel.text).append(":").append(AppConfig.tenthSetting()).append("\n")
            .append(getBinding().eleventhSettingLabel.text).append(":").append(AppConfig.eleventhSetting()).append("\n")
            .append(getBinding().twelfthSettingLabel.text).append("\n").append(AppConfig.twelfthSetting()).append("\n")

        getBinding().summaryText.setText(summary.toString())

    }

    /**
     * List order follows the numbered binding fields, 1 through 8.
     */
    private fun getSecondGroupCheckBoxes(): List<CheckBox> {
        return listOf(
            getBinding().secondGroupCheckBox1,
            getBinding().secondGroupCheckBox2,
            getBinding().secondGroupCheckBox3,
            getBinding().secondGroupCheckBox4,
            getBinding().secondGroupCheckBox5,
            getBinding().secondGroupCheckBox6,
            getBinding().secondGroupCheckBox7,
            getBinding().secondGroupCheckBox8,
        )
    }

    private fun getFirstGroupCheckBoxes(): List<CheckBox> {
        return listOf(
            getBinding().firstGroupCheckBox1,
            getBinding().firstGroupCheckBox2,
            getBinding().firstGroupCheckBox3,
            getBinding().firstGroupCheckBox4,
            getBinding().firstGroupCheckBox5,
            getBinding().firstGroupCheckBox6,
            getBinding().firstGroupCheckBox7,
            getBinding().firstGroupCheckBox8,
        )
    }

    /**
     * Only shows a hint toast; it does not change any setting.
     */
    private fun onDebugInfoClick(view: View) {
        ToastUtils.show("debug包设置才有效")
    }

    /**
     * The summary is filled here, after the hint button is wired; nothing else in this class calls
     * updateSummaryText.
     */
    override fun initData() {
        super.initData()
        getBinding().debugHintButton.setOnClickListener(::onDebugInfoClick)
        updateSummaryText()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getBinding().toolbar.setNavigationOnClickListener(::closeActivity)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestCosSmActivity::class.java))
        }

    }

}
