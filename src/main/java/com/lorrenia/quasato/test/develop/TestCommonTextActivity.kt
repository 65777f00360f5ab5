/*
 * Shows a test screen of four buttons that each pop a toast with their own label, while the
 * toolbar's navigation icon closes the screen; start launches it from any given context.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import testbinding.ActivityCommonTextBinding

class TestCommonTextActivity : BaseActivity<ActivityCommonTextBinding>() {
    override fun pageId(): String = "TestCommonTextActivity"

    override fun getLayout(): ActivityCommonTextBinding {
        return ActivityCommonTextBinding.inflate(layoutInflater)
    }

    private fun onButton1Click(view: View) {
        ToastUtils.show("button1")
    }
    private fun onButton2Click(view: View) {
        ToastUtils.show("button2")
    }
    private fun onButton3Click(view: View) {
        ToastUtils.show("button3")
    }
    private fun onButton4Click(view: View) {
        ToastUtils.show("button4")
    }

    private fun closeActivity(view: View) {
        finish()
    }

    /**
     * Button handlers are attached here, apart from the toolbar listener attached in initView;
     * each handler ignores the clicked view.
     */
    override fun initData() {
        super.initData()
        getBinding().button1.setOnClickListener(::onButton1Click)
        getBinding().button2.setOnClickListener(::onButton2Click)
        getBinding().button3.setOnClickListener(::onButton3Click)
        getBinding().button4.setOnClickListener(::onButton4Click)

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getBinding().toolbar.setNavigationOnClickListener(::closeActivity)
    }

    companion object {
        /**
         * The intent carries no extras or flags, so the screen needs no input.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TestCommonTextActivity::class.java))
        }

    }

}
