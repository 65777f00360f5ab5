/*
 * Shows a fixed-width, non-cancelable dialog that lists family privileges and the family creator,
 * built from two Parcelable beans passed in through newInstance. onCreate reads the beans back
 * from the arguments, onCreateView finds the views and stamps the show time, and onViewCreated
 * calls bindContent to fill the list, the texts and the creator card. The jump button runs a login
 * guard whose Boolean result decides whether the privilege deeplink opens, while the close button
 * only logs and dismisses. Both clicks report to AnalyticsTracker with the page name and source
 * taken from the host activity.
 */
package com.lorrenia.quasato.familylib.ui

import decoration.SpaceItemDecoration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.session.LoginSource
import app.session.UserPrefs
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyHomeBean
import com.lorrenia.quasato.familylib.bean.FamilyPrivilegeBean
import com.lorrenia.quasato.familylib.component.FamilyPrivilegeGuideComponent
import com.lorrenia.quasato.familylib.view.FamilyLightView
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import family.FamilyBlankPresenter
import family.FamilyBlankView
import analytics.AnalyticsTracker
import logging.LogParams

/**
 * Implements the guide component's listener so each FamilyPrivilegeGuideComponent built with this
 * fragment can call back into it, and LogParams so page name and source can be asked for.
 */
class FamilyPrivilegeDialogFragment : MVPDialogFragment<FamilyBlankPresenter, FamilyBlankView>(), FamilyBlankView, FamilyPrivilegeGuideComponent.PrivilegeGuideListener, LogParams {

    companion object {

        private const val KEY_PRIVILEGE_DATA = "key_privilege_data"
        private const val KEY_FAMILY_HOME_BEAN = "key_family_home_bean"

        /**
         * Either bean may be null; they are kept in the arguments Bundle under fixed keys and read
         * back in onCreate, so they come back when the fragment is recreated.
         */
        fun newInstance(data: FamilyPrivilegeBean?, familyHomeBean: FamilyHomeBean?): FamilyPrivilegeDialogFragment {
            return FamilyPrivilegeDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PRIVILEGE_DATA, data)
                    putParcelable(KEY_FAMILY_HOME_BEAN, familyHomeBean)
                }
            }
        }
    }

    private var privilegeList: RecyclerView? = null
    private var adapter: LegoAdapter? = null
    private var jumpButton: TextView? = null
    private var descriptionView: TextView? = null
    private var closeView: View? = null
    private var familyLightView: FamilyLightView? = null
    private var avatarView: BadgeAvatarView? = null
    private var creatorNameView: TextView? = null

    private var privilegeData: FamilyPrivilegeBean? = null
    private var familyHomeBean: FamilyHomeBean? = null

    override fun createPresenter(): FamilyBlankPresenter? {
        return FamilyBlankPresenter()
    }

    override fun getPageSource(): String? {
        // Falls back to an empty source here, and to this class's name in getPageName, when the
        // host is not an SMBaseActivity.
        return (activity as? SMBaseActivity)?.getPageSource() ?: ""
    }

    override fun getPageName(): String? {
        return (activity as? SMBaseActivity)?.getPageName() ?: FamilyPrivilegeDialogFragment::class.java.name
    }

    override fun onPrivilegeGuideClick(model: FamilyPrivilegeGuideComponent.Model?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null argument leaves the field null, and bindContent then skips that part
        // through its safe calls.
        privilegeData = arguments?.getParcelable(KEY_PRIVILEGE_DATA)
        familyHomeBean = arguments?.getParcelable(KEY_FAMILY_HOME_BEAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_family_privilege, container, false)
        // The time is stamped whenever the view is inflated, which includes recreation and not
        // just the first show.
        UserPrefs.setLastFamilyGuideDialogShowTime(System.currentTimeMillis())
        privilegeList = root.findViewById(R.id.rv_privilege)
        jumpButton = root.findViewById(R.id.tv_jump)
        descriptionView = root.findViewById(R.id.tv_description)
        closeView = root.findViewById(R.id.iv_close)
        familyLightView = root.findViewById(R.id.family_light_view)
        avatarView = root.findViewById(R.id.iv_creator_avatar)
        creatorNameView = root.findViewById(R.id.tv_creator_name)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancel and outside touch both off, back presses and taps outside do nothing, so
        // only the close and jump buttons end the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window is in place, so every start of the dialog applies
        // the 280dp width with height following the content.
        dialog?.window?.setLayout(ResourceUtils.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {

        adapter = LegoAdapter().also {
            it.B(FamilyPrivilegeGuideComponent(this))
        }
        privilegeList?.adapter = adapter
        privilegeList?.layoutManager = FlexboxLayoutManager(context).also {
            it.X(2)
        }
        privilegeList?.addItemDecoration(SpaceItemDecoration(ResourceUtils.dpToPx(15)))
        // Each privilege becomes one Model that carries the fragment's hashCode, the icon and the
        // name. If the bean or its list is null, the adapter receives nothing and the list stays
        // empty.
        privilegeData?.privileges?.map {
            FamilyPrivilegeGuideComponent.Model(hashCode(), it.privilegeIcon, it.privilegeName, null)
        }?.apply {
            adapter?.u(this)
        }
        // Button text and description stay unset when privilegeInfo is missing.
        jumpButton?.text = privilegeData?.privilegeInfo?.jumpButtonText
        jumpButton?.setOnClickListener(this::onJumpClick)
        descriptionView?.text = privilegeData?.privilegeInfo?.description
        closeView?.setOnClickListener(this::onCloseClick)

        // Creator name, avatar and slogan are filled only when both the family and its creator
        // exist, so a family without a creator shows no slogan either.
        familyHomeBean?.family?.also {
            it.creator?.let { creator ->
                creatorNameView?.text = creator.stageName
                avatarView?.setAvatar(
                    creator.avatar,
                    BaseUserModel.getVerifiedType(creator),
                    BaseUserModel.getPendantUrl(creator),
                    BaseUserModel.getPendantType(creator)
                )
                familyLightView?.setFamilySlogan(familyHomeBean?.family)
            }
        }
    }

    private fun onJumpClick(view: View) {
        // The lambda forwards the guard's Boolean to onTouristResult. The click is logged and the
        // dialog dismissed right after this call, without waiting for that result.
        LoginGuard(context).requireLogin(false, LoginSource).F0 {
            onTouristResult(it)
        }
        AnalyticsTracker.getInstance().logClick(
            getPageName(),
            "privilege",
            getPageSource(),
            null
        )
        dismiss()
    }

    private fun onTouristResult(it: Boolean) {
        // Only a true result opens the privilege deeplink; false opens nothing.
        if (it) {
            DeeplinkRouter.open(context, privilegeData?.privilegeInfo?.jumpButtonDeeplink)
        }
    }

    /**
     * Logs the close under the same page name and source as the jump click, then dismisses.
     */
    private fun onCloseClick(view: View) {
        AnalyticsTracker.getInstance().logClick(
            getPageName(),
            "close",
            getPageSource(),
            null
        )
        dismiss()
    }
}
