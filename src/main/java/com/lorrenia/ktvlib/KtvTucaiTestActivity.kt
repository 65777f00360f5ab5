/*
 * Test screen for the KTV PK widgets. A back button closes it, and one button reveals a score
 * layout and a progress bar preloaded with two test players. Two more buttons add fixed points, 6
 * on the left and 5 on the right, to both views. Taps on either side of the progress bar are
 * echoed as a toast.
 */
package com.lorrenia.ktvlib

import android.os.Bundle
import android.view.View
import com.lorrenia.ktvlib.roommode.ktv.view.KtvPkProgressView
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.QueueExtra
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import binding.TucaiTestBinding

class KtvTucaiTestActivity : BaseActivity<TucaiTestBinding>(), KtvPkProgressView.PkClickListener {

    /**
     * Running totals for each side; the add buttons grow them by the same amounts they send to the
     * views.
     */
    var TEST_BASE_PROGRESS_A = 0
    var TEST_BASE_PROGRESS_B = 0
    /**
     * Fixed uids for the two PK sides; showPkTest binds A as the singer and B as the chorus
     * partner.
     */
    val TEST_PLAYER_UID_A: Long = 12666376951982840
    val TEST_PLAYER_UID_B: Long = 12666376951982841

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().ivBack.setOnDebouncedClick {
            finish()
        }

        // 设置状态栏背景色
        changeStatusViewColor(true)
        initTestButtons()

    }

    private fun initTestButtons() {
        requireBinding().tvBtnShowPk.setOnDebouncedClick {
            showPkTest()
        }
        requireBinding().tvBtnAddLeft.setOnDebouncedClick {
            addLeftProgress()

        }
        requireBinding().tvBtnAddRight.setOnDebouncedClick {
            addRightProgress()
        }
    }

    /**
     * Adds 6 to the left side: the counter, the score layout (left delta 6, right 0) and player
     * A's progress entry.
     */
    private fun addLeftProgress() {
        TEST_BASE_PROGRESS_A += 6
        requireBinding().singerPkLayout.updateScore(6, 0, false)
        requireBinding().pkProgressView.addProgress(TEST_PLAYER_UID_A, 6)
    }

    /**
     * Mirror of the left button, adding 5 points for player B.
     */
    private fun addRightProgress() {
        TEST_BASE_PROGRESS_B += 5
        requireBinding().singerPkLayout.updateScore(0, 5, false)
        requireBinding().pkProgressView.addProgress(TEST_PLAYER_UID_B, 5)
    }

    override fun getLayout(): TucaiTestBinding = TucaiTestBinding.inflate(layoutInflater)

    override fun pageId(): String = "TucaiTest"

    private fun showPkTest() {
        requireBinding().singerPkLayout.run {
            visibility = View.VISIBLE
            setAvatars("https://cdn.example/tools/im/200/production/users/100001/profile.jpg?ts=1713235317", "https://cdn.example/tools/im/0/vip_rank/honor_tail_light/send1@2x.png?v=2")
            // 默认给10w
            setPkData(100000, 1)
        }
        requireBinding().pkProgressView.run {
            visibility = View.VISIBLE
            // Builds a singer whose uid is player A and whose queue extra names player B as chorus
            // partner, so the uids the add buttons use match the bound pair.
            val singer = Singer()
            singer.uid = TEST_PLAYER_UID_A
            singer.userName = "test"
            val queueExtra = QueueExtra()
            queueExtra.sing_part = 1
            singer.singing_id = 100000
            val userinfo = UserInfo()
            queueExtra.chorus_uid = TEST_PLAYER_UID_B
            userinfo.profile_image = "https://cdn.example/tools/im/0/vip_rank/honor_tail_light/send1@2x.png?v=2"
            queueExtra.chorusUserInfo = userinfo
            singer.queueExtra = queueExtra
            bindSinger(singer)
        }
    }

    /**
     * Echoes which side was tapped.
     */
    override fun onPkClick(isLeft: Boolean) {
        ToastUtils.show("onPkClick $isLeft")
    }
}
