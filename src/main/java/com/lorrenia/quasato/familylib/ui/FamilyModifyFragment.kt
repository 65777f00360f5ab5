/*
 * Shows and edits a family's profile page: cover, name, slogan banner, announcement, join type,
 * location, tags, trait labels, a member preview grid, and the exit, disband and transfer actions.
 * A FamilyInfoBean from the activity intent is bound first in onViewCreated. presenter.refresh()
 * then delivers a FamilyBoardBean to showBoard, which stores it and rebinds everything, and
 * event-bus events trigger further refreshes or slogan text updates. familyInfo and familyBoard
 * are the shared state: role checks read familyInfo, while exit and join-type handling read
 * familyBoard, so the board must be stored before bindFamilyInfo runs. Edited values go to the
 * presenter, and the base class is updated in the presenter's callback.
 */
package com.lorrenia.quasato.familylib.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.utils.ninepatch.NinePatchDrawable
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.dialog.TextWithDoubleButtonDialog
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean
import com.lorrenia.quasato.familyinterface.bean.FamilyExtraBar
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familyinterface.bean.FamilyMember
import com.lorrenia.quasato.familylib.FamilySelectTraitLabelActivity
import com.lorrenia.quasato.familylib.FamilyTitleActivity
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyInviteComponent
import com.lorrenia.quasato.familylib.component.InviteComponent
import com.lorrenia.quasato.familylib.component.ShareCardComponent
import com.lorrenia.quasato.familylib.ui.modifyslogan.SloganSavedEvent
import com.lorrenia.quasato.familylib.ui.modifyslogan.SloganUpdatedEvent
import com.lorrenia.quasato.familylib.utils.GuideHelper
import com.lorrenia.quasato.familylib.view.FamilyTraitLabelsView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import com.lorrenia.quasato.general.bean.ProvinceBean
import analytics.AnalyticsTracker
import animators.SlideItemAnimator
import app.session.UserPrefs
import app.session.ViewUtils
import app.prefs.AppPrefs
import databinding.FamilyTraitLabelBinding
import dialogs.DialogUtils
import eventbus.EventBus
import family.model.FamilyIdRequest
import imageloader.ImageLoader
import app.core.state.TraitLabelsChangedEvent
import navigation.FamilyNavigator
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import rx.RxSchedulers

/**
 * Implements InviteComponent.InviteInteraction so that the InviteComponent registered on the
 * member adapter in onViewCreated can call back into this fragment.
 */
class FamilyModifyFragment : FamilyBaseInfoFragment(), InviteComponent.InviteInteraction {
    private val mTxtExit: TextView by bindView(R.id.txt_exit)
    /**
     * Seeded from the intent in onCreate and replaced by every bindFamilyInfo call. Null until
     * then, so every role check below treats a null value as "not owner / not admin / not elder".
     */
    private var familyInfo: FamilyInfoBean? = null
    /**
     * Latest board from showBoard. It is null during the first bindFamilyInfo from the intent, so
     * exit texts, the force-exit state and join-type titles are only applied once a board has
     * arrived.
     */
    private var familyBoard: FamilyBoardBean? = null
    /**
     * Copied from each board; canEditLocation returns false while it is null or empty, whatever
     * the member's role.
     */
    private var provinceList: ArrayList<ProvinceBean>? = null

    private val txtId: TextView by bindView(R.id.txt_id)
    private val memberNum: TextView by bindView(R.id.member_num)
    private val memberTitle: View by bindView(R.id.member_title)
    private val rcyMembers: RecyclerView by bindView(R.id.rcy_members)
    private val mFamilyTitleLayout: RelativeLayout by bindView(R.id.family_title_layout)
    private val mRedDot: ImageView by bindView(R.id.red_dot)
    private val mTagNewTip: TextView by bindView(R.id.tag_new_tip)
    private val tvJoinTypeNew: TextView by bindView(R.id.tv_join_type_new)
    private val contentContainer: ContentContainer by bindView(R.id.content_container)

    private val ivAnnouncementArrow: ImageView by bindView(R.id.iv_announcement_arrow)
    private val ivJoinTypeArrow: ImageView by bindView(R.id.iv_join_type_arrow)
    private val mBgSlogan: View by bindView(R.id.bg_slogan)
    private val mIvSlogan: ImageView by bindView(R.id.iv_slogan)
    private val mIvSloganArrow: ImageView by bindView(R.id.iv_slogan_arrow)

    private val llExtBars: LinearLayout by bindView(R.id.ll_ext_bars)
    private val forceExitLayout: LinearLayout by bindView(R.id.force_exit_layout)
    private val layoutDisband: LinearLayout by bindView(R.id.layout_disband)
    private val layoutTransferFamily: View by bindView(R.id.layout_transfer_family)
    private val tvDisbandTime: TextView by bindView(R.id.tv_disband_time)
    private val btnUndo: Button by bindView(R.id.btn_undo)
    private val layoutFamilyTraitLabels: View by bindView(R.id.layout_family_trait_labels)
    private val familyTraitLabelsListView: RecyclerView by bindView(R.id.family_trait_labels_list)
    private val familyTraitLabelsTipView: View by bindView(R.id.family_trait_labels_tip)

    private val adapter by lazy {
        ModifyAdapter()
    }

    /**
     * Highest list index shown in the member grid when the viewer is in the family. Indices 0..3
     * give four cards, and the invite cell makes five, matching the five-column grid.
     */
    private val maxMembersInFamily = 3
    /**
     * Highest index shown for a viewer outside the family: indices 0..4 give five cards and no
     * invite cell.
     */
    private val maxMembersOutside = 4

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. Only RESULT_OK changes anything; a cancelled result
     * keeps the current labels.
     */
    private val traitLabelLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra becomes an empty list, so an OK result without labels clears both
            // the displayed labels and familyInfo.traitLabels.
            val labels = result.data?.getParcelableArrayListExtra<FamilyTraitLabel>(
                "extra_labels"
            ) ?: emptyList()
            setTraitLabels(labels)
            familyInfo?.traitLabels = labels
        }
    }

    /**
     * True only when the board has both a non-empty force-exit title and a non-empty force-exit
     * text. A null board makes both checks null-or-empty, giving false.
     */
    private val hasForceExitContent: Boolean
        get() {
            return !familyBoard?.forceExitText.isNullOrEmpty() && !familyBoard?.forceExitTitle.isNullOrEmpty()
        }

    /**
     * Loading is handled as a new presenter refresh rather than by showing a spinner here.
     */
    override fun showLoading() {
        presenter.refresh()
    }

    /**
     * Rebuilds the whole page from a fresh board. familyBoard is stored before bindFamilyInfo
     * because that method reads hasForceExitContent, exitApplied and joinTypes from it.
     */
    override fun showBoard(model: FamilyBoardBean) {
        super.showBoard(model)
        familyBoard = model

        provinceList = model.provinceList
        setTitleEditTip(model.titleEditTip)
        setSloganEditTip(model.sloganEditTip)
        setNameLocked(model.canEditTitle)
        setCoverLocked(model.canEditSlogan)
        setNameLockedReason(model.titleTimeToast)
        setNameTip(model.sloganTimeToast)
        // checkSloganCooldown also writes the board's time into UserPrefs, so it returns true for
        // at most one board carrying a given newer time.
        setSloganNewRedDismissed(checkSloganCooldown())
        // bindFamilyInfo replaces familyInfo with the board's family before the role checks below,
        // so those checks see the server's view of the member's role.
        model.family?.let { bindFamilyInfo(it, model.openTag) }
        model.members?.let { bindMembers(it, model.family) }
        contentContainer.showContent()
        // Old bars are removed first so that repeated refreshes don't stack duplicate rows.
        llExtBars.removeAllViews()
        model.extraBars?.forEach { bar ->
            val view = LayoutInflater.from(llExtBars.context).inflate(R.layout.item_family_extra_bar, llExtBars, false)
            view.findViewById<TextView>(R.id.tv_extra_bar_text).text = bar.text
            view.setOnClickListener { onExtraBarClick(bar, it) }
            llExtBars.addView(view)
        }

        // The force-exit row is visible only for a non-owner when the board supplies both
        // force-exit texts.
        if (hasForceExitContent) {
            if (familyInfo?.isOwner ?: false) {
                forceExitLayout.visibility = View.GONE
            } else {
                forceExitLayout.visibility = View.VISIBLE
            }
        } else {
            forceExitLayout.visibility = View.GONE
        }
        // A disband entry on the board shows the pending-disband panel for the owner only, hiding
        // the exit text and the force-exit row. With no disband entry, the panel is hidden for
        // everyone.
        model.disband?.let { bean ->
            val isOwner = familyInfo?.isOwner ?: false
            if (isOwner) {
                mTxtExit.visibility = View.GONE
                forceExitLayout.visibility = View.GONE
                layoutDisband.visibility = View.VISIBLE
                tvDisbandTime.text = bean.tipText ?: ""
                btnUndo.setOnClickListener { onDisbandUndoClick(it) }
            } else {
                layoutDisband.visibility = View.GONE
            }
        } ?: run {
            layoutDisband.visibility = View.GONE
        }

        // Trait labels are bound from the board's family, which can be null; bindTraitLabels then
        // shows an empty label list.
        bindTraitLabels(model.family)
    }

    override fun showNameError(errorMsg: String) {
        // Name errors replace the page with the container's error state, while slogan errors below
        // use the warning state, whose click listener retries the refresh.
        this.contentContainer.showError(errorMsg)
    }

    /**
     * The presenter is called only when the value differs from the current one. The toast and base
     * update then run in the presenter's callback, and an unchanged value goes straight to the
     * base class.
     */
    override fun applyJoinType(joinType: Int) {
        if (this.joinType?.toInt() != joinType) {
            presenter.updateJoinType(joinType) {
                ToastUtils.show(R.string.family_modify_success)
                super.applyJoinType(joinType)
            }
        } else {
            super.applyJoinType(joinType)
        }
    }

    override fun showSloganError(errorMsg: String) {
        this.contentContainer.showWarning(errorMsg)
    }

    override fun applyAnnouncement(content: String) {
        if (announcement != content) {
            presenter.updateAnnouncement(content) {
                ToastUtils.show(R.string.family_modify_success)
                super.applyAnnouncement(content)
            }
        } else {
            super.applyAnnouncement(content)
        }
    }

    /**
     * Unlike join type and announcement, the cover and name are sent to the presenter without
     * comparing them to the current value.
     */
    override fun applyCoverPath(path: String) {
        presenter.updateCover(path) {
            super.applyCoverPath(path)
        }
    }

    override fun applyName(name: String) {
        presenter.updateName(name) {
            super.applyName(name)
        }
    }

    /**
     * A blank or whitespace-only slogan is rejected with a toast before any comparison or
     * presenter call.
     */
    override fun applySlogan(content: String) {
        if (content.isBlank()) {
            ToastUtils.showText(getString(R.string.family_slogan_empty))
            return
        }
        if (slogan != content) {
            presenter.updateSlogan(content) {
                super.applySlogan(content)
            }
        } else {
            super.applySlogan(content)
        }
    }

    /**
     * Elvis binds tighter than ||, so each role flag is defaulted to false before being combined.
     */
    override fun canEditAnnouncement(): Boolean = familyInfo?.isOwner ?: false || familyInfo?.isAdmin ?: false || familyInfo?.isElder ?: false

    override fun canEditCover(): Boolean = familyInfo?.isAdmin ?: false || familyInfo?.isOwner ?: false

    override fun canEditName(): Boolean = familyInfo?.isOwner ?: false

    override fun canEditSlogan(): Boolean = familyInfo?.isOwner ?: false

    /**
     * Requires the owner or elder role and a non-empty province list from the last board.
     */
    override fun canEditLocation(): Boolean = (familyInfo?.isOwner ?: false || familyInfo?.isElder ?: false) && !provinceList.isNullOrEmpty()

    override fun isOwnerOrElder(): Boolean = familyInfo?.isOwner ?: false || familyInfo?.isElder ?: false

    override fun getAnnouncementHint(): String = if (canEditAnnouncement()) getString(R.string.family_announcement_hint_new) else getString(R.string.family_announcement_none_new)

    override fun getFamilyInfo(): FamilyInfoBean? = familyInfo

    override fun getFamilyTags(): ArrayList<FamilyTag>? = familyInfo?.familyTags

    override fun onRegionDialogDismiss() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent may carry no bean, leaving familyInfo null until the first board arrives.
        familyInfo = activity?.intent?.getParcelableExtra("family_info_bean")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_modify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txtTitle.text = getString(R.string.family_info_title)
        imgBackward.setOnClickListener { onBackClick(it) }
        memberTitle.setOnClickListener { onShareClick(it) }
        lyTag.setOnClickListener { onTagTipClick(it) }
        // Adds a third component on top of the two registered in ModifyAdapter's init, this one
        // holding the fragment as its interaction.
        adapter.B(InviteComponent(this))
        rcyMembers.adapter = adapter
        rcyMembers.layoutManager = GridLayoutManager(activity, 5)
        rcyMembers.itemAnimator = SlideItemAnimator()
        // Binds the intent's data immediately so the page shows content before the refresh
        // answers. No openTag is passed, so the tag row shows only if tags already exist.
        familyInfo?.let { bindFamilyInfo(it) }
        mTxtExit.setOnClickListener { onExitClick(it) }
        forceExitLayout.setOnClickListener { onForceExitClick(it) }
        contentContainer.setWarningClickListener { onWarningRetry(it) }
        mFamilyTitleLayout.setOnClickListener { onTitleEditClick(it) }
        // The event subscriptions below observe on the main thread because their handlers touch
        // views.
        presenter.refresh()
        addDisposable(EventBus.getInstance().toObservable(FamilyIdRequest::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { onRefreshEvent(it) })
        addDisposable(EventBus.getInstance().toObservable(SloganUpdatedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { onSloganUpdated(it) })
        addDisposable(EventBus.getInstance().toObservable(SloganSavedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe { onSloganSaved(it) })

        // Vertical scrolling is disabled so the flex layout lays out every label inside the page
        // instead of scrolling within its own area.
        val llm = object : FlexboxLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        llm.X(1)
        familyTraitLabelsListView.layoutManager = llm

        // The first click clears the one-time guide tip and posts TraitLabelsChangedEvent before
        // opening the label screen.
        layoutFamilyTraitLabels.setSafeClickListener {
            val helper = GuideHelper
            if (helper.shouldShowTip()) {
                helper.markTipShown()
                familyTraitLabelsTipView.visibility = View.GONE
                EventBus.getInstance().post(TraitLabelsChangedEvent())
            }

            val intent = Intent(context, FamilySelectTraitLabelActivity::class.java)
            // Only a known non-owner gets preview mode. With familyInfo null, this compares null
            // with false and yields false, so the screen opens in edit mode.
            val isPreview = familyInfo?.isOwner == false
            val labels = familyInfo?.traitLabels
            val familyId = familyInfo?.id

            intent.putExtra("extra_preview", isPreview)

            val setLabels = ArrayList<FamilyTraitLabel>()
            if (!labels.isNullOrEmpty()) {
                setLabels.addAll(labels)
            }
            // In preview mode there is nothing to show without labels, so a toast replaces the
            // screen.
            if (isPreview && setLabels.isEmpty()) {
                ToastUtils.show(R.string.family_trait_labels_empty)
                return@setSafeClickListener
            }
            if (familyId != null) {
                intent.putExtra("extra_family_id", familyId)
            }
            intent.putParcelableArrayListExtra("extra_labels", setLabels)
            traitLabelLauncher.launch(intent)
        }
    }

    private fun onBackClick(it: View) {
        activity?.finish()
    }

    private fun onShareClick(it: View) {
        // Clicking the member title opens the family members deeplink for the presenter's family
        // id.
        val deeplink = DeepLinks.familyMembers(presenter.familyId())
        DeeplinkRouter.open(activity, deeplink)
    }

    private fun onTitleEditClick(it: View) {
        // Clearing the red dot is persisted so bindFamilyInfo keeps it hidden later. The title
        // screen opens only when familyInfo and its id are both present.
        val ctx = context ?: return
        if (mRedDot.visibility == View.VISIBLE) {
            UserPrefs.setTitleRedDotClicked(true)
            mRedDot.visibility = View.GONE
        }

        familyInfo?.let {
            it.id?.let { id ->
                AnalyticsTracker.getInstance().logClick("family_info", "title", "", null)
                FamilyTitleActivity.start(ctx, id)
            }
        }
    }

    private fun onRefreshEvent(it: FamilyIdRequest) {
        presenter.refresh()
    }

    private fun onSloganUpdated(it: SloganUpdatedEvent) {
        // Only the slogan text is updated, without a refresh; the saved event below triggers a
        // full refresh instead.
        txtSlogan.text = it.slogan
    }

    private fun onSloganSaved(it: SloganSavedEvent) {
        presenter.refresh()
    }

    /**
     * Compares the board's slogan time with the last stored one, then stores the board's time.
     * Example: stored 100 and board 150 gives true and stores 150, and the next call with 150
     * gives false. A null board stores 0.
     */
    private fun checkSloganCooldown(): Boolean {
        val oldSloganLastTime = UserPrefs.getSloganLastTime()
        val newSloganLastTime = familyBoard?.sloganLastTime ?: 0L
        val result = newSloganLastTime > oldSloganLastTime // 更新
        UserPrefs.setSloganLastTime(familyBoard?.sloganLastTime ?: 0L)
        return result
    }

    private fun onExitClick(it: View) {
        val family = familyInfo ?: return
        // The plain exit dialog is skipped only for a non-owner whose board has force-exit texts
        // and who has already applied to exit; then the click does nothing.
        if (family.isOwner || !hasForceExitContent || familyBoard?.exitApplied != true) {
            showExitDialog(family, false)
        }
    }

    private fun onForceExitClick(it: View) {
        val family = familyInfo ?: return
        showExitDialog(family, true)
    }

    private fun onWarningRetry(it: View) {
        // Retries after a warning by showing loading and asking for a fresh board.
        contentContainer.showLoading()
        presenter.refresh()
    }

    private fun onExtraBarClick(it: FamilyExtraBar, view: View) {
        DeeplinkRouter.route(view.context, it.deeplink)
        // The bar's text is logged as the "event" parameter of the click.
        AnalyticsTracker.getInstance()
            .logClick(
                "family_info",
                "info_btn",
                "",
                mapOf("event" to it.text as Any)
            )
    }

    private fun onDisbandUndoClick(it: View) {
        presenter.undoDisband()
        AnalyticsTracker.getInstance().logClick("family_info", "dissolve_undo", null, null)
    }

    /**
     * When the feature flag is off, the label section is hidden and nothing else is bound.
     */
    private fun bindTraitLabels(family: FamilyInfoBean?) {
        if (!AppPrefs.isTraitLabelEnabled()) {
            layoutFamilyTraitLabels.visibility = View.GONE
            return
        }
        val labels = family?.traitLabels ?: emptyList()
        // The guide tip is only made visible here, for the owner while GuideHelper still wants it;
        // hiding it happens in the click handler.
        if (family?.isOwner ?: false && GuideHelper.shouldShowTip()) {
            familyTraitLabelsTipView.visibility = View.VISIBLE
        }
        setTraitLabels(labels)
    }

    /**
     * openTag defaults to false, so callers without a board (onViewCreated) never show an empty
     * tag row.
     */
    private fun bindFamilyInfo(info: FamilyInfoBean, openTag: Boolean? = false) {
        familyInfo = info
        ImageLoader.with(this).load(info.coverUrl)
            .into(imgCover)
        // Editors get an arrow and a four-line ellipsized announcement; other viewers keep the
        // view's existing line settings.
        if (canEditAnnouncement()) {
            ivAnnouncementArrow.visibility = View.VISIBLE
            txtAnnouncement.maxLines = 4
            txtAnnouncement.ellipsize = TextUtils.TruncateAt.END
        } else {
            ivAnnouncementArrow.visibility = View.GONE
        }
        // With no tags, the row appears only for an owner or elder when the board enables tags,
        // plus a "new" tip until AppPrefs records it as shown. Any existing tags show the row for
        // everyone.
        if (info.familyTags.isNullOrEmpty()) {
            if (isOwnerOrElder() && openTag == true) {
                lyTag.visibility = View.VISIBLE
                if (AppPrefs.isTagTipShown()) {
                    mTagNewTip.visibility = View.GONE
                } else {
                    mTagNewTip.visibility = View.VISIBLE
                }
            } else {
                lyTag.visibility = View.GONE
            }
        } else {
            lyTag.visibility = View.VISIBLE
        }

        applyFamilyTags(info.familyTags)
        setName(info.name)
        txtName.text = info.name
        setJoinType(info.joinType)
        setSlogan(info.slogan)

        setCountry(info.familyCountry)
        setProvince(info.familyProvince)
        txtLocation.text = formatLocation(info.familyCountry, info.familyProvince)

        bindBanner(info)

        txtId.text = info.id
        memberNum.text = getString(R.string.family_member_count, info.totalCount.toString(), info.maxCount.toString())
        // Default label by role; the branch below overrides it for members of the family and hides
        // the text for outsiders.
        mTxtExit.text = if (info.isOwner) getString(R.string.family_info_disband) else getString(R.string.family_info_exit)
        if (info.isInFamily) {
            mTxtExit.visibility = View.VISIBLE
            if (info.isOwner) {
                mTxtExit.text = ResourceUtils.getString(R.string.family_info_disband)
                mTxtExit.setTextColor(ResourceUtils.getColor(CommonR.color.text_primary))
                layoutTransferFamily.visibility = View.VISIBLE
                layoutTransferFamily.setOnClickListener {
                    onTransferClick(it)
                }
            } else {
                layoutTransferFamily.visibility = View.GONE

                // For non-owners with force-exit texts, the label shows "exit applied" in gray
                // once exitApplied is set, or "apply to exit" otherwise. Without those texts it
                // shows the plain exit label.
                if (hasForceExitContent) {
                    if (familyBoard?.exitApplied ?: false) {
                        mTxtExit.text = ResourceUtils.getString(GeneralR.string.family_exit_applied)
                        mTxtExit.setTextColor(ResourceUtils.getColor(CommonR.color.text_gray))
                    } else {
                        mTxtExit.text = ResourceUtils.getString(GeneralR.string.family_apply_exit)
                        mTxtExit.setTextColor(ResourceUtils.getColor(CommonR.color.text_primary))
                    }
                } else {
                    mTxtExit.text = ResourceUtils.getString(R.string.family_info_exit)
                    mTxtExit.setTextColor(ResourceUtils.getColor(CommonR.color.text_primary))
                }
            }
        } else {
            mTxtExit.visibility = View.GONE
        }
        // The title red dot is set only for owners and elders. It is hidden once the family has a
        // title or the dot was clicked before, and other roles keep its current visibility.
        if (info.isOwner || info.isElder) {
            if (info.hasTitle == true) {
                mRedDot.visibility = View.GONE
            } else {
                if (UserPrefs.isTitleRedDotClicked()) {
                    mRedDot.visibility = View.GONE
                } else {
                    mRedDot.visibility = View.VISIBLE
                }
            }
        }

        // The description is the announcement source; bindDescription calls the base method
        // directly, so binding never sends an update to the presenter.
        bindDescription(info)

        // 加入方式
        familyBoard?.joinTypes?.let {
            it.forEach {
                // Elvis binds tighter than >, so each join type is defaulted to 0 and must be
                // positive. This reads the board's family, not info, so nothing matches before a
                // board arrives.
                if (it.joinType?.toInt() ?: 0 > 0 && familyBoard?.family?.joinType?.toInt() ?: 0 > 0 && it.joinType == familyBoard?.family?.joinType) {
                    txtJoinType.text = it.joinTitle
                }
            }
        }
        if (info.isElder || info.isOwner) {
            ivJoinTypeArrow.visibility = View.VISIBLE
            // When the tip hasn't been shown and the current join type is 2, it is marked shown
            // without being displayed; any other type shows the "new" badge.
            if (!AppPrefs.isJoinTypeTipShown()) {
                if (familyInfo?.joinType == 2) {
                    AppPrefs.setJoinTypeTipShown(true)
                } else {
                    tvJoinTypeNew.visibility = View.VISIBLE
                }
            }
            // The click clears the badge, persists that it was seen and opens the join-type
            // dialog.
            lyJoinType.setOnClickListener {
                onNewTagDismiss(it)
            }
        } else {
            ivJoinTypeArrow.visibility = View.GONE
        }
    }

    fun bindBanner(family: FamilyInfoBean) {
        mBgSlogan.visibility = View.VISIBLE
        // The Android-specific background is preferred, falling back to the generic one when it is
        // null or empty; the bitmap is loaded into a NinePatchDrawable that targets the banner
        // view.
        val url = if (TextUtils.isEmpty(family.androidBackground)) family.background else family.androidBackground
        ImageLoader.with(this).asBitmap().load(url).into(NinePatchDrawable(mBgSlogan.context, mBgSlogan))

        if (!TextUtils.isEmpty(family.icon)) {
            ImageLoader.withContext(mIvSlogan.context).load(family.icon).into(mIvSlogan)
            mIvSlogan.visibility = View.VISIBLE
        } else {
            mIvSlogan.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(family.slogan)) {
            txtSlogan.text = family.slogan
            txtSlogan.visibility = View.VISIBLE
        } else {
            txtSlogan.visibility = View.GONE
        }

        if (canEditSlogan()) {
            mIvSloganArrow.visibility = View.VISIBLE
        } else {
            mIvSloganArrow.visibility = View.GONE
        }

        // The slogan "new" mark needs both the owner role and the flag that showBoard set from
        // checkSloganCooldown.
        if (canEditSlogan() && isSloganNewRedDismissed()) {
            sloganNewRed.visibility = View.VISIBLE
        } else {
            sloganNewRed.visibility = View.GONE
        }

        // Without a family id the banner gets no click listener, since the slogan deeplink is
        // built from that id.
        if (!family.id.isNullOrEmpty()) {
            mBgSlogan.setOnClickListener {
                onFamilyIdClick(family, it)
            }
        }

        ViewUtils.applyRoundCorners(mBgSlogan, 10, 10, 0, 0)
    }

    private fun bindDescription(it: FamilyInfoBean) {
        // Calls the base class, not this class's override, so no presenter update or success toast
        // results.
        super.applyAnnouncement(it.desc ?: "")
    }

    private fun bindMembers(list: List<FamilyMember>, familyInfo: FamilyInfoBean?) {
        val models = mutableListOf<Any>()
        // Caps the last index by the list's own last index. Example: ten members in the family
        // gives min(3, 9) = 3, so indices 0..3 make four cards plus the invite cell. An empty list
        // gives -1, so the range is empty and no cards are added.
        val max = Math.min(
            if (familyInfo?.isInFamily == true) maxMembersInFamily else maxMembersOutside,
            list.size - 1
        )
        for (i in 0..max) {
            val m = list[i]
            val model = ShareCardComponent.Model(m.user?.userID, m.user?.avatar, m.user?.stageName)
            models += model
        }
        // The invite cell is added only when the family is known and the viewer belongs to it.
        if (familyInfo != null && familyInfo.isInFamily) {
            models += FamilyInviteComponent.Model(familyInfo)
        }
        adapter.u(models)
    }

    private fun onTagTipClick(it: View) {
        // Only owners and elders can open the tag screen; the "new" tip is cleared and persisted
        // on their first click.
        if (!isOwnerOrElder()) {
            return
        }
        if (mTagNewTip.visibility == View.VISIBLE) {
            AppPrefs.setTagTipShown(true)
            mTagNewTip.visibility = View.GONE
        }
        val ctx = context ?: return

        FamilyNavigator.openFamilyTags(ctx, presenter.familyId(), getFamilyTags())
    }

    private fun onTransferClick(it: View) {
        // A missing group id is passed as an empty string.
        DeeplinkRouter.open(context, DeepLinks.transferFamily("family_info", familyInfo?.groupId ?: ""))
        AnalyticsTracker.getInstance().logClick("family_info", "transfer_the_family", null, null)
    }

    private fun onNewTagDismiss(it: View) {
        tvJoinTypeNew.visibility = View.GONE
        AppPrefs.setJoinTypeTipShown(true)
        // The dialog opens only once familyInfo is known, but the badge is cleared either way.
        familyInfo?.let {
            showJoinTypeDialog()
        }
    }

    private fun showExitDialog(family: FamilyInfoBean, forceExit: Boolean) {
        var title: String?
        var content: String?
        if (family.isOwner) {
            AnalyticsTracker.getInstance().logClick(
                "family_info",
                "dissolve_family",
                null,
                null
            )
            val ctx = context ?: return
            title = familyBoard?.exitTitle ?: (getString(R.string.family_info_disband_title) + "?")
            content = familyBoard?.exitText ?: getString(R.string.family_info_disband_warning)
            val exitDialog = DialogUtils.createAlertDialog(
                ctx,
                title,
                content,
                getString(R.string.family_info_disband_confirm),
                { dialog, _ -> onDissolveConfirm(dialog) },
                getString(GeneralR.string.cancel),
                { dialog, _ -> onDissolveCancel(dialog) },
                null,
                true
            )
            exitDialog?.let {
                // The dialog is shown only while the context still passes ActivityUtils.isValid.
                if (ActivityUtils.isValid(ctx)) {
                    exitDialog.show()
                }
            }
        } else {
            AnalyticsTracker.getInstance().logClick(
                "family_info",
                "exit_family",
                null,
                null
            )
            val ctx = context ?: return
            // Non-owners use either the force-exit or the plain exit texts from the board, with no
            // fallback, so a missing title or text means no dialog appears.
            if (forceExit) {
                title = familyBoard?.forceExitTitle
                content = familyBoard?.forceExitText
            } else {
                title = familyBoard?.exitTitle
                content = familyBoard?.exitText
            }

            if (title.isNullOrEmpty() || content.isNullOrEmpty()) {
                return
            }
            val exitDialog = DialogUtils.createAlertDialog(
                ctx,
                title,
                content,
                getString(R.string.family_info_exit_confirm),
                { dialog, _ -> onExitConfirm(forceExit, dialog) },
                getString(GeneralR.string.cancel),
                { dialog, _ -> onExitCancel(dialog) },
                null,
                true
            )
            exitDialog?.let {
                if (ActivityUtils.isValid(ctx)) {
                    exitDialog.show()
                }
            }
        }
    }

    private fun onDissolveConfirm(dialog: DialogInterface) {
        AnalyticsTracker.getInstance().logClick(
            "family_info",
            "pop_dissolve_family",
            null,
            MapUtils.of("click_type", "1")
        )
        dialog.dismiss()

        // When the board allows a transfer, the transfer guide dialog is shown instead of
        // disbanding at once.
        if (familyBoard?.canTryTransfer ?: false) {
            showTransferDialog()
        } else {
            presenter.disbandFamily()
        }
    }

    private fun showTransferDialog() {
        val ctx = context ?: return
        val dialog = TextWithDoubleButtonDialog.newInstance(TransferDialogConfig(ctx, this))
        if (ActivityUtils.isValid(ctx)) {
            dialog.showSafely(childFragmentManager, "TransferFamilyDialog1")
            AnalyticsTracker.getInstance().logShow("family_info", "guide_transfer", null, null)
        }
    }

    /**
     * A function object that TextWithDoubleButtonDialog invokes with itself to set its texts,
     * buttons and dismiss logging. It holds the fragment so its listener can reach the presenter
     * and familyInfo.
     */
    private class TransferDialogConfig(val ctx: Context, val fragment: FamilyModifyFragment) : (TextWithDoubleButtonDialog) -> Unit {
        override fun invoke(dialog: TextWithDoubleButtonDialog) {
            dialog.setTitle(ResourceUtils.getString(R.string.family_transfer_guide_title))
            dialog.setMessage(ResourceUtils.getString(R.string.family_transfer_guide_content))
            dialog.setConfirmText(ResourceUtils.getString(R.string.family_transfer_guide_transfer))
            dialog.setCancelText(ResourceUtils.getString(R.string.family_transfer_guide_disband))
            dialog.setButtonListener(TransferDialogListener(ctx, fragment))
            dialog.setOnDismissListener {
                onDialogClosed(it)
            }
        }

        private fun onDialogClosed(dialog: DialogInterface) {
            AnalyticsTracker.getInstance().logClick("family_info", "guide_transfer_close", null, null)
        }

        /**
         * The negative click routes to the transfer deeplink, the positive click asks the
         * presenter to disband, and the neutral click does nothing.
         */
        inner class TransferDialogListener(val context: Context, val fragment: FamilyModifyFragment) : TextWithDoubleButtonDialog.ButtonListener {
            override fun onNegativeClick() {
                // 前往转让
                val deeplink = DeepLinks.transferFamily("family_info", fragment.familyInfo?.groupId ?: "")
                DeeplinkRouter.route(context, deeplink)
                AnalyticsTracker.getInstance().logClick("family_info", "guide_transfer_transfer", null, null)
            }

            override fun onNeutralClick() {
            }

            override fun onPositiveClick() {
                fragment.presenter.disbandFamily()
                AnalyticsTracker.getInstance().logClick("family_info", "guide_transfer_dissolve", null, null)
            }
        }
    }

    private fun onExitConfirm(forceExit: Boolean, dialog: DialogInterface) {
        AnalyticsTracker.getInstance().logClick("family_info", "pop_exit_family", null, MapUtils.of("click_type", "1"))
        dialog.dismiss()
        // A forced exit goes to forceExitFamily. Otherwise, boards with force-exit texts turn the
        // exit into an application, and other boards exit directly.
        if (forceExit) {
            presenter.forceExitFamily()
        } else {
            if (hasForceExitContent) {
                // Marking the local board first makes onExitClick stop offering the dialog before
                // the next refresh arrives.
                familyBoard?.exitApplied = true
                presenter.applyExit()
            } else {
                presenter.exitFamily()
            }
        }
    }

    private fun onDissolveCancel(dialog: DialogInterface) {
        AnalyticsTracker.getInstance().logClick("family_info", "pop_dissolve_family", null, MapUtils.of("click_type", "0"))
        dialog.dismiss()
    }

    private fun onExitCancel(dialog: DialogInterface) {
        AnalyticsTracker.getInstance().logClick("family_info", "pop_exit_family", null, MapUtils.of("click_type", "0"))
        dialog.dismiss()
    }

    private fun onFamilyIdClick(family: FamilyInfoBean, view: View) {
        // Only the owner reaches the slogan editor. The current slogan text is passed along, and
        // the "new" mark is hidden if its flag is set.
        if (canEditSlogan()) {
            context?.let {
                if (isSloganNewRedDismissed()) {
                    sloganNewRed.visibility = View.GONE
                }
                DeeplinkRouter.open(context, DeepLinks.modifySlogan(family.id, txtSlogan.text.toString()))
            }
        }
    }

    override fun onExitApplied() {
        // Shows the same gray "exit applied" state that bindFamilyInfo shows once exitApplied is
        // set.
        this.mTxtExit.text = ResourceUtils.getString(GeneralR.string.family_exit_applied)
        this.mTxtExit.setTextColor(ResourceUtils.getColor(CommonR.color.text_gray))
    }

    /**
     * Installs a new adapter over the given list on each call instead of updating an existing one.
     */
    private fun setTraitLabels(b: List<FamilyTraitLabel>) {
        familyTraitLabelsListView.adapter = object : RecyclerView.Adapter<FamilyTraitLabelsView.LabelViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): FamilyTraitLabelsView.LabelViewHolder {
                return FamilyTraitLabelsView.LabelViewHolder(
                    FamilyTraitLabelBinding.inflate(
                        layoutInflater,
                        familyTraitLabelsListView,
                        false
                    )
                )
            }

            override fun onBindViewHolder(h: FamilyTraitLabelsView.LabelViewHolder, position: Int) {
                val root = h.binding.root
                val lp = root.layoutParams as RecyclerView.LayoutParams
                // The bottom margin of each label item is zeroed before binding.
                lp.bottomMargin = 0
                root.layoutParams = lp
                val label = b[position]
                h.binding.tvName.text = label.name
            }

            override fun getItemCount(): Int = b.size
        }
    }

    /**
     * Registers the member card and invite components; onViewCreated adds the fragment's
     * InviteComponent on top.
     */
    class ModifyAdapter : LegoAdapter() {
        init {
            O(true)
            B(ShareCardComponent())
            B(FamilyInviteComponent())
        }
    }
}
