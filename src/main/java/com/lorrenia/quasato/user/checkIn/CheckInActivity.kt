/*
 * Shows a daily check-in screen. Page data arrives through a callback registered with
 * CheckInPageManager, is flattened into one mixed list (award header, award list, a note section
 * and note lines) and is handed to a single RecyclerView adapter. Tapping check-in inside the
 * adapter registers a second callback with CheckInManager. On success that callback animates the
 * increase and, after a short delay, updates the same header and award-list objects in place
 * before telling the adapter to redraw. Both callbacks hide the loading view when they finish, and
 * their disposables, along with the VIP-recharge subscription, go to addDisposable.
 */
package com.lorrenia.quasato.user.checkIn

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import award.AlbumImageLoadUtil
import award.CheckInAdapter
import award.CheckInAnimator
import award.CheckInAwardList
import user.award.CheckInManager
import award.CheckInPageManager
import award.CheckInPresenter
import award.CheckInPresenterImpl
import award.CheckInView
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.component.SectionAdapter
import com.lorrenia.common.component.TextAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.NoContentView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.CheckInPageModel
import com.lorrenia.quasato.user.model.CheckInResultModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import network.ResponseCallback
import reactive.RxSchedulers
import session.UserManager
import app.session.UserPrefs
import vl0.o_2
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Activity that serves as its own CheckInView for the MVP base class, with CheckInPresenterImpl as
 * its presenter.
 */
class CheckInActivity : MVPActivity<CheckInPresenter, CheckInView>(), CheckInView {

    private val adapter by lazy {
        CheckInAdapter()
    }

    /**
     * The header and award-list models are created once and reused across page loads and check-in
     * results, so later changes appear through the same objects already held in the adapter's
     * list.
     */
    private val awardHeader by lazy { AlbumImageLoadUtil.CursorUriResolver() }
    private val awardList by lazy { CheckInAwardList.AwardListModel() }

    private val mToolbar: Toolbar by bindView(R.id.p3)
    private val mRvPageList: RecyclerView by bindView(R.id.Z2)
    private val mTvGetVip: TextView by bindView(R.id.V3)
    private val mTvVipDesc: TextView by bindView(R.id.c5)
    private val mAnimText: TextView by bindView(R.id.s3)
    private val mSTProgress: STLoadingView by bindView(R.id.q2)
    private val mViewNoContent: NoContentView by bindView(R.id.e6)
    private val mLayoutGetVip: RelativeLayout by bindView(R.id.S2)

    override fun getPageName(): String = "daily_check_in"

    override fun createPresenter(): CheckInPresenter = CheckInPresenterImpl()

    /**
     * Page-load callback. onFinish stops the progress view whatever the outcome, while null data,
     * errors and exceptions all fall back to the no-content view, which offers a retry.
     */
    private val pageListener = object : ResponseCallback<CheckInPageModel>() {
        override fun onSuccess(data: CheckInPageModel?) {
            if (data == null) {
                mViewNoContent.show()
                return
            }
            // The last check-in time is saved only when the server reports the day as already
            // checked in and CheckInPageManager reports a logged-in user; a null haveCheckedIn
            // counts as not checked in.
            if ((data.haveCheckedIn == true) && CheckInPageManager.isLoggedIn) {
                UserPrefs.userLastCheckInTime = System.currentTimeMillis()
            }
            mViewNoContent.hide()
            bindPageModel(data)
        }

        override fun onFinish() {
            mSTProgress.visibility = View.GONE
            mSTProgress.stop()
        }

        override fun onError(code: Int, error: String?) {
            ToastUtils.showShort(error ?: getString(CommonR.string.u0))
            mViewNoContent.show()
        }

        override fun onException(throwable: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(CommonR.string.L))
            mViewNoContent.show()
        }
    }

    /**
     * Check-in request callback. On success and on error it logs a "check_in" request event whose
     * result is "success" or "failed: " followed by the code, for example "failed: 130001".
     */
    private val resultListener = object : ResponseCallback<CheckInResultModel>() {
        override fun onSuccess(data: CheckInResultModel?) {
            data?.let {
                showIncreaseAward(data)
            }

            val tracker = AnalyticsTracker.getInstance()
            tracker.trackEvent(
                this@CheckInActivity.pageName,
                "request",
                "check_in",
                this@CheckInActivity.sourceName,
                MapUtils.buildMap(
                    "result", String.format("success")
                )
            )
        }

        override fun onFinish() {
            mSTProgress.visibility = View.GONE
            mSTProgress.stop()
        }

        override fun onException(e: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(CommonR.string.L))
        }

        override fun onError(code: Int, error: String?) {
            // Code 130001 gets a dialog with the server message instead of a toast. The dialog is
            // shown only if the activity is still alive, so a response that arrives after
            // finishing does not try to show it. The adapter is refreshed either way.
            if (code == 130001) {
                SMAlertDialog.Builder(this@CheckInActivity)
                    .setTitle(ResourceUtils.getString(R.string.X1))
                    .setMessage(error.orEmpty())
                    .setPositiveButton(ResourceUtils.getString(R.string.m2).uppercase(Locale.getDefault()), null)
                    .setCancelable(true).let {
                        if (ActivityUtils.isActivityAlive(this@CheckInActivity)) {
                            it.show()
                        }
                    }
                adapter.notifyDataSetChanged()
            } else {
                // Any other code shows the server message, or a generic string when the message is
                // null.
                ToastUtils.showShort(error ?: ResourceUtils.getString(CommonR.string.u0))
            }
            val tracker = AnalyticsTracker.getInstance()
            tracker.trackEvent(
                this@CheckInActivity.pageName,
                "request",
                "check_in",
                this@CheckInActivity.sourceName,
                MapUtils.buildMap(
                    "result", String.format("failed: %s",
                        code.toString())
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)
        // The entry time is stored before the views are set up, on every creation, including
        // recreation.
        UserPrefs.userLastEnterCheckInActTime = System.currentTimeMillis()
        setupViews()
        // The page listener is registered after setupViews because its callbacks use the
        // no-content view, the progress view and the adapter.
        registerPageListener()
        bindListeners()
    }

    private fun registerPageListener() {
        // Every registration adds the listener's disposable again, and the retry button calls this
        // same method.
        CheckInPageManager.getInstance().addListener(pageListener).also {
            addDisposable(pageListener.disposable)
        }
    }

    private fun setupViews() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener {
            finish()
        }
        mRvPageList.layoutManager = LinearLayoutManager(this)
        mRvPageList.adapter = adapter

        if (UserManager.isVip()) {
            //充值成功已经是VIP
            mLayoutGetVip.visibility = View.GONE
        } else {
            mLayoutGetVip.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the adapter list in a fixed order: the header always, the award list only when the
     * server sent one, then a section title and one text row per note when notes exist.
     */
    private fun bindPageModel(model: CheckInPageModel) {
        val list = ArrayList<Any>()
        model.checkInAwardTitleImage?.let {
            model.checkInAwardNum
        }
        awardHeader.titleImage = model.checkInAwardTitleImage
        // Start and end both take the current total (0 if absent), so the header begins with no
        // pending increase; showIncreaseAward later copies end into start before setting the new
        // total.
        awardHeader.startAwardNum = model.checkInAwardNum ?: 0
        awardHeader.endAwardNum = model.checkInAwardNum ?: 0
        list.add(awardHeader)

        model.checkInAwardList?.let {
            awardList.awardList = it
            awardList.checkedIn = model.haveCheckedIn ?: false
            awardList.checkedCount = model.haveCheckedCount ?: 0
            list.add(awardList)
        }
        model.checkInNoteList?.let { notes ->
            list.add(SectionAdapter.SectionModel(getString(R.string.l2)))
            notes.forEach {
                list.add(TextAdapter.TextModel(it))
            }
        }
        // The VIP description replaces the banner text only when present; otherwise the earlier
        // text stays.
        model.vipDescription?.let {
            mTvVipDesc.text = it
        }
        // Assigning data replaces the whole list on each load.
        adapter.data = (list)
    }

    private fun bindListeners() {
        mTvGetVip.setOnClickListener {
            DeeplinkRouter.open(this, DeepLinks.getRechargeUrl())
            AnalyticsTracker.getInstance().trackEvent(this.pageName, "click", "vip_recharge", this.sourceName, null)

        }
        // The no-content button retries by registering the page listener again.
        mViewNoContent.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                registerPageListener()
            }
        })
        adapter.onCheckInClickListener = object : CheckInAdapter.OnCheckInClickListener {
            override fun onCheckIn() {
                // Progress is shown before the request listener is added, so the result callback's
                // onFinish has something to hide.
                mSTProgress.start()
                mSTProgress.visibility = View.VISIBLE
                CheckInManager.getInstance().addListener(resultListener).also {
                    addDisposable(resultListener.disposable)
                }
                AnalyticsTracker.getInstance().trackEvent(this@CheckInActivity.pageName, "click", "check_in", this@CheckInActivity.sourceName, null)
            }
        }
        // A successful recharge hides the VIP banner without reloading the page.
        addDisposable(UserManager.observeRechargeVipSuccess().subscribe {
            mLayoutGetVip.visibility = View.GONE
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the loading animation even if no request ever finished.
        mSTProgress.stop()
    }

    /**
     * Starts the increase animation, then after 400 ms, on the main thread, advances the models.
     * For example, a header with start and end 10 and a totalAwardNum of 15 becomes start 10, end
     * 15.
     */
    private fun showIncreaseAward(model: CheckInResultModel) {
        CheckInAnimator.animateIncrease(mAnimText, model.increaseAwardNum ?: 0)
        // Refresh the award counts once the increase animation has started
        addDisposable(o_2.just(model)
            .delay(400, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.main())
            .subscribe {
                awardHeader.startAwardNum = awardHeader.endAwardNum
                awardHeader.endAwardNum = model.totalAwardNum ?: 0
                awardList.awardList?.let {
                    // The current checkedCount is used as the index of the entry to mark. With
                    // checkedCount 2, the award at index 2 is set to checked and the count then
                    // becomes 3.
                    val award = it[awardList.checkedCount]
                    award?.haveCheckedIn = true
                }
                awardList.checkedIn = true
                awardList.checkedCount++
                adapter.notifyDataSetChanged()

            })
    }
}
