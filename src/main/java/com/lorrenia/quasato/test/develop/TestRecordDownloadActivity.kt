/*
 * Developer test screen that links buttons and switches to one-off test actions, all set up in
 * initData, while initView only makes the toolbar close the screen. Each of the fifteen switches
 * shows its value from AppSettings, and toggling one only shows a toast. Buttons open fixed test
 * pages through DeepLinkRouter, send a forced-logout control message built as JSON, and run device
 * token report, request and check calls. Any Disposable those calls return goes to addDispose so
 * the base activity can manage it.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.ControlMessageLogoutDialogBean
import com.lorrenia.quasato.user.UserManager
import appconfig.AppInfo
import appconfig.AppSettings
import controlmessage.ControlMessageSender
import testrecordbinding.TestRecordDownloadBinding
import deeplink.DeepLinkRouter
import rxscheduler.RxSchedulers
import devicetoken.DeviceTokenRepository

class TestRecordDownloadActivity : BaseActivity<TestRecordDownloadBinding>() {
    /**
     * Starts the screen with no extras, so it needs no input from the caller.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestRecordDownloadActivity::class.java))
        }
    }

    /**
     * Returns a fixed literal rather than one taken from the class, so renaming the class leaves
     * this identifier unchanged.
     */
    override fun pageId(): String {
        return "TestCosSmActivity"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getBinding().toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * The base class obtains the binding here, and every getBinding() call below relies on this
     * inflated instance.
     */
    override fun getLayout(): TestRecordDownloadBinding {
        return TestRecordDownloadBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        getBinding().testStartAni.setOnDebouncedClick {
            getBinding().aniView.startAni()
        }
        getBinding().testStopAni.setOnDebouncedClick {
            getBinding().aniView.stopAni()
        }

        // isChecked is set before the listener is attached, so showing the stored state does not
        // fire the toast.
        getBinding().firstDebugSwitch.apply {
            isChecked = AppSettings.isFirstDebugOptionEnabled()
            // The listener ignores both arguments and writes nothing back to AppSettings, so a
            // toggle changes only this view until the screen is opened again and the stored value
            // is reread.
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().secondDebugSwitch.apply {
            isChecked = AppSettings.isSecondDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().thirdDebugSwitch.apply {
            isChecked = AppSettings.isThirdDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().fourthDebugSwitch.apply {
            isChecked = AppSettings.isFourthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().fifthDebugSwitch.apply {
            isChecked = AppSettings.isFifthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().sixthDebugSwitch.apply {
            isChecked = AppSettings.isSixthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().seventhDebugSwitch.apply {
            isChecked = AppSettings.isSeventhDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().eighthDebugSwitch.apply {
            isChecked = AppSettings.isEighthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().vipPageButton.setOnClickListener {
            DeepLinkRouter.open(this, "http://vip.test.example:84/a-vue3/spa-vip-new-pro/index?showBar=0&showNavigation=false ")
        }
        getBinding().forceLogoutButton.setOnClickListener {
            // The user id string is parsed to Long, and a null or non-numeric id falls back to 0:
            // "123" becomes 123L, while null or "abc" becomes 0L; the second field is always -1L
            // and the last is the current device id.
            val message = Gsons.getGson().toJson(
                ControlMessageLogoutDialogBean(
                    UserManager.getUserId()?.toLongOrNull() ?: 0L,
                    -1L,
                    "测试强制退出登录",
                    AppInfo.getDeviceId()
                )
            )
            // Passes the serialized JSON string, not the bean, to ControlMessageSender.
            ControlMessageSender.dispatch(message)
        }
        getBinding().ninthDebugSwitch.apply {
            isChecked = AppSettings.isNinthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().tenthDebugSwitch.apply {
            isChecked = AppSettings.isTenthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().firebaseTokenButton.setOnClickListener {
            // reportToken can return null, and only a non-null Disposable is registered.
            DeviceTokenRepository.reportToken("firebase", 10000)?.let { addDispose(it) }
        }
        getBinding().eleventhDebugSwitch.apply {
            isChecked = AppSettings.isEleventhDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().twelfthDebugSwitch.apply {
            isChecked = AppSettings.isTwelfthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().tencentTokenButton.setOnClickListener {
            // observeOn moves both callbacks to the main thread so the success and failure toasts
            // are shown from there; the failure toast appends the throwable's message.
            DeviceTokenRepository.requestDeviceToken("tencent", 9)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { ToastUtils.show("成功") },
                    { ToastUtils.show("失败: ${it.message}") })?.let { addDispose(it) }
        }
        getBinding().tencentTokenStepButton.setOnClickListener {
            // The first callback shows the next-step toast; the second shows whatever text the
            // repository passes back.
            DeviceTokenRepository.checkDeviceToken("tencent", 9, { ToastUtils.show("执行下一步") }, { ToastUtils.show(it) })
                ?.let { addDispose(it) }
        }
        getBinding().thirteenthDebugSwitch.apply {
            isChecked = AppSettings.isThirteenthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().fourteenthDebugSwitch.apply {
            isChecked = AppSettings.isFourteenthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        getBinding().firstEmptyButton.setOnClickListener {

        }
        getBinding().secondEmptyButton.setOnClickListener {

        }
        getBinding().tokenStepButton.setOnClickListener {

        }
        // A View keeps a single click listener, so this assignment replaces the empty one set just
        // above.
        getBinding().tokenStepButton.setOnClickListener {
            // The callback order differs from checkDeviceToken: here the first lambda receives the
            // error and the second runs on success.
            DeviceTokenRepository.checkTokenByType(9, { ToastUtils.show("错误: $it") }, { ToastUtils.show("执行下一步") })
                ?.let { addDispose(it) }
        }
        getBinding().fifteenthDebugSwitch.apply {
            isChecked = AppSettings.isFifteenthDebugOptionEnabled()
            setOnCheckedChangeListener { _, _ ->
                ToastUtils.show("只有debug包才起作用")
            }
        }
        // Opens the fixed test web page through the same router as the VIP button, with this
        // activity as the context.
        getBinding().testPageButton.setOnClickListener {
            DeepLinkRouter.open(this, "http://web.test.example:84/a-vue3/test?showBar=1&showNavigation=true")
        }
    }
}
