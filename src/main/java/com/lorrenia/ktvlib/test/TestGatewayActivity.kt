/*
 * Debug screen that lists numbered TestBean actions in a LegoAdapter; onItemClick dispatches on
 * the bean id to long-link gateway calls, room requests and navigation. Two results are kept
 * between taps: gatewayInfo from requestGatewayInfo, which connectWithSavedInfo needs, and
 * roomBean from fetchRoomBean, which enterRoomWithBean needs; until they arrive those taps only
 * show a toast. The activity also implements LongLinkCallback, registering itself with
 * GatewayViewModel on action 4 and unregistering on action 5, and its callbacks only log. Rx
 * subscriptions are handed to addDispose.
 */
package com.lorrenia.ktvlib.test

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.test.bean.TestBean
import com.lorrenia.ktvlib.test.component.TestBeanComponent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.bean.GatewayResponseBean
import itemclick.OnItemClickListener
import longlink.GatewayViewModel
import longlink.LongLinkCallback
import rxutil.RxSchedulers
import apiclient.ApiSubscriber
import databinding.TestGatewayBinding
import logging.FragmentFactory
import gateway.SvgaCallback
import roomapi.RoomServer

class TestGatewayActivity : BaseActivity<TestGatewayBinding>(), OnItemClickListener, LongLinkCallback {

    private var gatewayInfo: GatewayResponseBean.GatewayInfo? = null
    private var roomBean: RoomBean? = null

    override fun pageId(): String {
        return "test"
    }

    /**
     * The ids are not in list order (11 comes before 10), and onItemClick matches on id, not on
     * position, so entries can be reordered freely.
     */
    private val testBeans: List<Any> = listOf(
        TestBean(0, "连接长链接"),
        TestBean(1, "断开长链接"),
        TestBean(2, "获取长链接信息"),
        TestBean(3, "获取信息并连接长链接"),
        TestBean(4, "注册当前页面长链接callback"),
        TestBean(5, "反注册当前页面长链接callback"),
        TestBean(6, "进房"),
        TestBean(11, "进房by roombean"),
        TestBean(10, "获取roomBean"),
        TestBean(12, "显示房间列表"),
        TestBean(13, "EMPTY")
    )

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val adapter = LegoAdapter().apply {
            x(TestBeanComponent(this@TestGatewayActivity))
            q(testBeans)
        }
        binding.recyclerView.adapter = adapter
    }

    override fun getLayout(): TestGatewayBinding {
        return TestGatewayBinding.inflate(layoutInflater)
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        if (item !is TestBean) return
        // Ids with no branch fall into the empty else branch and do nothing.
        when (item.id) {
            0 -> connectWithSavedInfo()
            1 -> disconnectLongLink()
            2 -> requestGatewayInfo()
            3 -> placeholderAction()
            4 -> registerLongLinkCallback()
            5 -> unregisterLongLinkCallback()
            6 -> enterRoomById()
            10 -> fetchRoomBean()
            11 -> enterRoomWithBean()
            12 -> openViewPagerTest()
            13 -> showEmptyToast()
            else -> {
            }
        }
    }

    private fun registerLongLinkCallback() {
        GatewayViewModel.instance.registerCallback(this)
    }

    private fun unregisterLongLinkCallback() {
        GatewayViewModel.instance.unregisterCallback(this)
    }

    /**
     * Works only after requestGatewayInfo (id 2) has stored a gatewayInfo; otherwise it shows a
     * toast.
     */
    private fun connectWithSavedInfo() {
        gatewayInfo?.let {
            connectLongLink(it)
        } ?: ToastUtils.show("info还没拿到")
    }

    private fun disconnectLongLink() {
        GatewayViewModel.instance.disconnect()
    }

    /**
     * The response is observed on the main thread, so the field write and toast happen there;
     * gatewayInfo becomes null if the response carries no data. addDispose runs only if subscribe
     * returns a non-null disposable.
     */
    private fun requestGatewayInfo() {
        SvgaCallback.instance.gateway().getGatewayInfo()
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    gatewayInfo = it.data?.gatewayInfo
                    ToastUtils.show("获取成功")
                }, {
                    ToastUtils.show("获取失败")
                })
                ?.let { addDispose(it) }
    }

    /**
     * The long-link callbacks below only write log lines; onCommandMessage logs the message type
     * and ignores the data bytes.
     */
    override fun onConnected() {
        FragmentFactory.log("TestActivity#onConnected")
    }

    override fun onDisconnected() {
        FragmentFactory.log("TestActivity#onDisconnected")
    }

    override fun onCommandMessage(data: ByteArray?, messageType: Int) {
        FragmentFactory.log("TestActivity#onCommandMessage:$messageType")
    }

    private fun connectLongLink(gatewayInfo: GatewayResponseBean.GatewayInfo) {
        GatewayViewModel.instance.connect(gatewayInfo)
    }

    /**
     * Returns early once roomBean is set, so repeated taps do not send the request again. On
     * success the room from RoomExtraBean is stored; onFinish then shows the subscriber's
     * isSuccess result.
     */
    private fun fetchRoomBean() {
        roomBean?.let {
            ToastUtils.show("已经获取了")
            return
        }
        val subscriber = object : ApiSubscriber<RoomExtraBean>() {
            override fun onSuccess(model: RoomExtraBean) {
                roomBean = model.room
            }

            override fun onApiError(code: Int, message: String) {
                FragmentFactory.log("getRoomBean onApiError:$code, message:$message")
            }

            override fun onNetError(tr: Throwable) {
                FragmentFactory.log("getRoomBean onNetError:${tr.message}")
                tr.printStackTrace()
            }

            override fun onFinish() {
                ToastUtils.show("是否成功:${isSuccess()}")
            }
        }
        // Uses the same fixed number that enterRoomById passes to KtvRouter.openRoom.
        RoomServer.get().getKtvRoom(2210252, false)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(subscriber)
        // The subscriber's disposable is read right after subscribe, so it is the one for this
        // request.
        addDispose(subscriber.disposable)
    }

    private fun enterRoomById() {
        KtvRouter.openRoom(this, 2210252, "", "")
    }

    /**
     * Needs a roomBean from fetchRoomBean (id 10); otherwise it only shows a toast.
     */
    private fun enterRoomWithBean() {
        roomBean?.let {
            KtvRouter.openRoomWithBean(this, it, "", "")
        } ?: ToastUtils.show("还没bean")
    }

    private fun placeholderAction() {

    }

    private fun showEmptyToast() {
        ToastUtils.show("empty")
    }

    private fun openViewPagerTest() {
        startActivity(Intent(this, TestViewPager2Activity::class.java))
    }
}
