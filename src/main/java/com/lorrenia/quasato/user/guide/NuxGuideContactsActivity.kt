/*
 * An onboarding step screen whose list is filled by the presenter and whose exit depends on the
 * contacts permission. initViews sets up the list, wires its callbacks to the presenter and asks
 * for registration info; results come back through the GuideView overrides. showNextStep stores
 * the next step and starts the permission check. When access is granted, the check fetches the
 * eighteen-plus setting. Otherwise, through showProfileSaved, it jumps to the stored step and
 * closes the screen. Each permission outcome logs an analytics event recording whether the user
 * was asked and the result.
 */
package com.lorrenia.quasato.user.guide

import analytics.AnalyticsTracker
import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.SlideItemAnimator
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer
import com.lorrenia.common.component.HeaderComponent
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView as bindActivityView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.NextStepHelper
import com.lorrenia.quasato.user.model.NuxStep
import notifier.NotifierRegistry
import permission.PermissionRequest
import app.session.UserPrefs
import recycler.ScrollLoadListener
import recycler.StickyHeaderHelper

/**
 * 引导页 phone contacts
 */
class NuxGuideContactsActivity : MVPActivity<GuidePresenter, GuideView>(), GuideView {
    /**
     * Set only by showNextStep, to an empty string when the step or its mNext is null. Until then
     * it is still null when showProfileSaved passes it on.
     */
    private var nextStep: String? = null
    private val permissionHelper: PermissionRequest by lazy { PermissionRequest(this) }
    private val adapter: GuideComponent by lazy { GuideComponent() }
    private val rvList: RecyclerView by bindActivityView(R.id.V2)
    private val stickyContainer: StickyHeaderRecyclerViewContainer by bindActivityView(R.id.l3)
    private val toolbar: Toolbar by bindActivityView(R.id.p3)
    private val btnNext: TextView by bindActivityView(R.id.k)

    @SuppressLint("CheckResult")
    private fun requestContactsPermission() {
        // The subscription result is not kept. Granting fetches the eighteen-plus setting, while
        // refusing leaves the screen as if the profile were saved; both log ask=true.
        permissionHelper.request(Manifest.permission.READ_CONTACTS).subscribe { granted ->
            if (granted.granted) {
                presenter.getEighteenPlusSetting()
                AnalyticsTracker.getInstance().logEvent(
                    pageName, "show", "permission", sourceName, MapUtils.newMap(
                        "ask", true,
                        "result", "success"
                    )
                )
            } else {
                showProfileSaved()
                AnalyticsTracker.getInstance().logEvent(
                    pageName, "show", "permission", sourceName, MapUtils.newMap(
                        "ask", true,
                        "result", "failed"
                    )
                )
            }
        }
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.N)
        toolbar.navigationIcon = null
        stickyContainer.addStickyViewType(HeaderComponent().createStickyHeader())
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList.itemAnimator = SlideItemAnimator()
        rvList.addOnScrollListener(ScrollLoadListener())
        // List callbacks go straight to the presenter: choosing a user id checks it as an invite
        // code, and entering a phone asks for a suggested stage name.
        adapter.listener = object : GuideComponent.GuideListener {
            override fun onUserIdSelected(userID: String) {
                presenter.checkInviteCode(userID)
            }

            override fun onPhoneEntered(phone: String) {
                presenter.getSuggestStageName(phone)
            }
        }
        presenter.getRegisterUserInfo()
        // The next button skips the permission check entirely and leaves for the stored step.
        btnNext.setOnClickListener { showProfileSaved() }
    }

    private fun checkContactsPermission() {
        // When access is already granted no dialog appears, and the event logs ask=false.
        if (permissionHelper.isGranted(Manifest.permission.READ_CONTACTS)) {
            presenter.getEighteenPlusSetting()
            AnalyticsTracker.getInstance().logEvent(
                pageName, "show", "permission", sourceName, MapUtils.newMap(
                    "ask", false,
                    "result", "success"
                )
            )
        } else {
            // Otherwise a non-cancelable dialog fills the app name into its title and message.
            // Declining leaves the screen like a refusal; accepting starts the system permission
            // request.
            val appName = ResourceUtils.getString(R.string.n)
            SMAlertDialog.Builder(this)
                .setTitleText(ResourceUtils.formatString(R.string.P, appName))
                .setMessage(ResourceUtils.formatString(R.string.Q, appName, appName))
                .setNegativeButton(R.string.O, DialogInterface.OnClickListener { dialog, which ->
                    showProfileSaved()
                    AnalyticsTracker.getInstance().logEvent(
                        pageName, "show", "permission", sourceName, MapUtils.newMap(
                            "ask", true,
                            "result", "failed"
                        )
                    )
                })
                .setPositiveButtonText(ResourceUtils.getString(R.string.m2).uppercase(), DialogInterface.OnClickListener { dialog, which ->
                    requestContactsPermission()
                })
                .setCancelable2(false)
                .show()
            // Records when the explanation dialog was shown. This runs right after show(), not
            // when the user answers.
            UserPrefs.instance.contactsGuideShowTime = System.currentTimeMillis()
        }
    }

    override fun createPresenter(): GuidePresenter = ContactsGuidePresenter()

    override fun showNextStep(step: NuxStep?) {
        // A null step and a null mNext both end up as an empty string here.
        nextStep = step?.mNext ?: ""
        checkContactsPermission()
    }

    override fun showStageNameSuggestion(models: Any) {
        adapter.A(models)
    }

    override fun showInviteSuccess() {
        // A successful invite code check moves the presenter on to posting the next step.
        presenter.postNextStep()
    }

    override fun showProfileSaved() {
        NextStepHelper.jumpNext(this, nextStep)
        // finish removes this screen after the jump to the next step is started.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nux_guide_contacts)
        initViews()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().register(this, false)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this guide step
    }

    override fun showLanguageList(models: List<Any>, fromCache: Boolean) {
        adapter.u(models)
        // Only a cached list scrolls back to the top. In both cases sticky headers are refreshed
        // 100 ms after the update is posted.
        if (fromCache) rvList.smoothScrollToPosition(0)
        rvList.postDelayed({
            StickyHeaderHelper.update(rvList)
        }, 100)
    }

    override fun getPageName(): String = "nux_guide_contacts"
}
