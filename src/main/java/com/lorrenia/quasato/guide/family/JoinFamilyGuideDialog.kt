/*
 * Shows a dialog that recommends families, lets the user tick the ones to join, and sends one join
 * request for the ticked ones. The dialog and its nested adapter share one selection list.
 * onCreate calls setupContent, which fills that list with every recommended family and hands the
 * same list to the adapter, whose checkboxes add and remove entries in place. The join button runs
 * submitJoin, which checks the selection, the network and an in-progress flag before it logs
 * analytics and calls FamilyJoinHelper. Show and click analytics are each sent under two event
 * names.
 */
package com.lorrenia.quasato.guide.family

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.bindDialogView
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView
import com.lorrenia.quasato.core.toolkit.ext.bindHolderViews
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.familyinterface.bean.PatchJoinFamilyRequest
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.guide.family.bean.JoinFamilyGuideModel
import com.lorrenia.quasato.share.model.FamilyJoinClickLoggerModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR

import tracking.AnalyticsHelper

import decoration.DividerDecoration

import dialog.BaseDialog

import reactive.Disposable

import popup.PopupManager

import familyjoin.FamilyJoinHelper

/**
 * The model's title, desc, button and joinTips strings fill the texts, and its familyList drives
 * both the rows and the first selection.
 */
class JoinFamilyGuideDialog(
    context: Context,
    private val model: JoinFamilyGuideModel,
    private val currentPageName: String?
) : BaseDialog(context) {

    private val tvTitle: TextView by bindDialogView(R.id.rC)
    private val tvDesc: TextView by bindDialogView(R.id.S5)
    private val vClose: View by bindDialogView(R.id.q4)
    private val rcyFamilyList: RecyclerView by bindDialogView(R.id.J8)
    private val tvJoin: TextView by bindDialogView(R.id.Mk)

    /**
     * Set true just before the join request and set back to false only by the request's second
     * callback. The success callback dismisses instead, so a second tap cannot send a duplicate
     * while a request is pending.
     */
    private var joinInProgress = false
    /**
     * Holds the ticked families. The adapter gets this same instance, not a copy, so its checkbox
     * changes are what submitJoin and getInfosJson read.
     */
    private val selectedFamilies = ArrayList<FamilyInfoBean>()

    private fun setupContent() {
        // Closes the dialog before any view is touched if the context is no longer usable.
        if (!ActivityUtils.isContextValid(context)) {
            dismiss()
            return
        }
        // The list is cleared and then filled with every recommended family, so all rows start
        // ticked. A null familyList leaves it empty.
        selectedFamilies.clear()
        model.familyList?.let {
            selectedFamilies.addAll(it)
        }
        tvTitle.text = model.title
        tvDesc.text = model.desc
        rcyFamilyList.layoutManager =
            LinearLayoutManager(context)
        rcyFamilyList.addItemDecoration(
            DividerDecoration(
                RecyclerView.VERTICAL,
                ResourceUtils.getDrawable(R.drawable.Z0)
            ).apply {
                // Dividers go between rows only, so the last row gets none.
                setShowDecorationForLastChild(false)
            }
        )
        vClose.setOnClickListener { dismiss() }
        tvJoin.text = model.button
        tvJoin.setOnClickListener {
            submitJoin()
            UserStore.setAppLanguage(0)
        }
        // The second argument is the shared selection list, so each row that is still selected
        // shows as checked when it is bound.
        val adapter = RecommendFamilyListAdapter(
            model.familyList,
            selectedFamilies
        )
        // 勾选改变
        adapter.setListener(object : RecommendFamilyListAdapter.SelectionListener {
            // Only the button background changes here. The click handler stays active, and
            // submitJoin does its own empty check.
            override fun onSelectionChanged(selectedList: ArrayList<FamilyInfoBean>) {
                // 有选择时亮起按钮
                setJoinButtonEnabled(selectedList.isNotEmpty())
            }
        })
        rcyFamilyList.adapter = adapter
    }

    // 提交
    private fun submitJoin() {
        // The checks run in order: an empty selection shows joinTips, or a fallback string when
        // joinTips is empty; then a missing network; then a pending request. Each check returns
        // before any analytics or request is sent.
        if (selectedFamilies.isEmpty()) {
            ToastUtils.show(
                if (!TextUtils.isEmpty(model.joinTips)) model.joinTips else ResourceUtils.getString(
                    ResourceR.string.ep
                )
            )
            return
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRes(ResourceR.string.gb)
            return
        }

        // 请求中不能重复点击
        if (joinInProgress) return

        // 埋点
        AnalyticsTracker2.track(
            "community_familyguidepopup_click",
            AnalyticsTracker2.EventBuilder()
                .put("page_source", AnalyticsHelper.currentPage())
                .put("r_info", selectedFamilies.map {
                    // Each entry prints through Map.toString, so two families give "{family_id=7,
                    // r_info=a}, {family_id=9, r_info=b}" with joinToString's default comma-space
                    // separator.
                    mapOf("family_id" to it.id, "r_info" to it.rInfo)
                }.joinToString())
        )
        AnalyticsTracker2.track(
            "popup_click", AnalyticsTracker2.EventBuilder()
                .put("category", "join_family")
                .put("page", AnalyticsHelper.currentPage())
                .put("infos", getInfosJson())
        )

        // 加入
        joinInProgress = true
        // Null ids are skipped, and ids that parseId throws on are logged and skipped. The request
        // can therefore hold fewer ids than there are selected rows, or none at all.
        val familyIds = ArrayList<Int>()
        selectedFamilies.forEach {
            it.id?.let { id ->
                try {
                    val familyId = DeepLinkValidator.parseId(id)
                    familyIds.add(familyId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val request = PatchJoinFamilyRequest()
        request.familyIds = familyIds
        request.sourcePage = AnalyticsHelper.currentPage()
        // The first callback runs on success, showing a toast and dismissing the dialog. The
        // second only clears joinInProgress, so the button can be tapped again.
        val disposable = FamilyJoinHelper.joinFamilies(
            request,
            true,
            {
                ToastUtils.showRes(ResourceR.string.Jj)
                dismiss()
            },
            {
                joinInProgress = false
            },
            "familyguidepopup",
            null
        )

        // PopupManager keeps the returned value only when it is a Disposable.
        if (disposable is Disposable) {
            PopupManager.addDisposable(disposable)
        }
    }

    /**
     * Nothing calls this during setup, so the button keeps its earlier background until a checkbox
     * changes.
     */
    private fun setJoinButtonEnabled(enable: Boolean) {
        if (enable) {
            tvJoin.setBackgroundResource(R.drawable.b0)
        } else {
            tvJoin.setBackgroundResource(R.drawable.a0)
        }
    }

    /**
     * Serializes the current selection with Gson as a list of FamilyJoinClickLoggerModel built
     * from each id and rInfo. An empty selection gives an empty JSON array.
     */
    private fun getInfosJson(): String {
        return Gsons.get().toJson(selectedFamilies.map {
            FamilyJoinClickLoggerModel(it.id, it.rInfo)
        })
    }

    /**
     * A null families list shows no rows. The checkboxes write to selectedList directly.
     */
    class RecommendFamilyListAdapter(
        private val families: List<FamilyInfoBean>?,
        private val selectedList: ArrayList<FamilyInfoBean>
    ) : RecyclerView.Adapter<RecommendFamilyListAdapter.ViewHolder>() {

        interface SelectionListener {
            /**
             * 勾选改变
             */
            fun onSelectionChanged(selectedList: ArrayList<FamilyInfoBean>)
        }

        private var listener: SelectionListener? = null

        fun setListener(listener: SelectionListener?) {
            this.listener = listener
        }

        override fun getItemCount(): Int {
            return families?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // getOrNull skips binding when the position is out of range instead of throwing.
            families?.getOrNull(position)?.let { familyInfo ->
                val context = holder.itemView.context
                // The cover loads only when the row's context is valid and its activity is alive.
                // Otherwise the image view keeps what it showed before.
                if (ActivityUtils.isContextValid(context)) {
                    if (context != null && context.isActivityAlive()) {
                        Glide.with(context)?.load(familyInfo.coverUrl)
                            ?.p0(R.drawable.d0)
                            ?.m()
                            ?.I0(
                                l(),
                                RoundedCorners(DensityUtils.dpToPx(4f))
                            )
                            ?.into(holder.ivFamilyCover)
                    }
                }
                holder.tvFamilyName.text = familyInfo.name
                bindReason(familyInfo, holder)

                // The checked state follows membership by equals in selectedList. The listener
                // then adds the family without making duplicates, or removes it, and reports the
                // whole list.
                holder.cbCheck.isChecked = selectedList.contains(familyInfo)
                holder.cbCheck.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!selectedList.contains(familyInfo)) {
                            selectedList.add(familyInfo)
                        }
                    } else {
                        selectedList.remove(familyInfo)
                    }
                    listener?.onSelectionChanged(selectedList)
                }

                // A tap on the row opens the family page and logs a click, but it does not change
                // the selection.
                holder.itemView.setOnClickListener { view ->
                    FamilyJoinHelper.openFamily(view.context, familyInfo.id, rInfo = familyInfo.rInfo)
                    // 埋点
                    AnalyticsTracker2.track(
                        "community_popup_family_click",
                        AnalyticsTracker2.EventBuilder()
                            .put("page", AnalyticsHelper.currentPage())
                            .put("r_info", familyInfo.rInfo)
                            .put("family_id", familyInfo.id)
                            .put("category", "join_family")
                    )
                }
            }
        }

        private fun bindReason(
            familyInfo: FamilyInfoBean,
            holder: ViewHolder
        ) {
            val reason = familyInfo.reason
            // A null reason hides both avatars and the reason text, and the method returns before
            // the margin is touched.
            if (null == reason) {
                holder.avtReasonIcon.visibility = View.GONE
                holder.avtReasonRelation.visibility = View.GONE
                holder.tvRecommendReason.visibility = View.GONE
                return
            }

            val textLayoutParams =
                holder.tvRecommendReason.layoutParams as LinearLayout.LayoutParams

            // Every bind resets the start margin to 4dp, because a recycled row may still carry
            // the 0 set further down.
            textLayoutParams.marginStart = DensityUtils.dpToPx(4f)

            val relationUsers = reason.relationUsers
            // 有共同关系的用户
            if (!relationUsers.isNullOrEmpty()) {
                // relationShipAvatars holds the same two views as avtReasonIcon and
                // avtReasonRelation, so up to two relation avatars fill both slots. With only one
                // user, index 1 is hidden.
                for (i in 0..1) {
                    val avatar = relationUsers.getOrNull(i)?.avatar
                    if (!avatar.isNullOrEmpty()) {
                        holder.relationShipAvatars[i].visibility = View.VISIBLE
                        holder.relationShipAvatars[i].loadAnimatedAvatar(avatar)
                    } else {
                        holder.relationShipAvatars[i].visibility = View.GONE
                    }
                }

                // 用第一个用户名
                val firstUserName = relationUsers.getOrNull(0)?.stageName ?: ""
                // The first user's stage name goes through cutString with the given dimen, a 100dp
                // width and 20, and is then formatted with reason.text into an HTML string.
                val stageName = NumberFormatUtils.cutString(
                    firstUserName,
                    ResourceUtils.getDimension(ViewR.dimen.z),
                    ResourceUtils.dpToPx(100),
                    20
                )

                val recommendReason = ResourceUtils.getFormattedString(
                    ResourceR.string.dp,
                    stageName,
                    reason.text
                )

                holder.tvRecommendReason.text = ResourceUtils.fromHtml(recommendReason)
                // 无共同关系用户
            } else {
                // Without relation users, the second avatar is hidden and the first shows
                // reason.icon when there is one. With no icon, the margin drops to 0.
                holder.avtReasonRelation.visibility = View.GONE

                val icon = reason.icon
                if (!icon.isNullOrEmpty()) {
                    holder.avtReasonIcon.visibility = View.VISIBLE
                    holder.avtReasonIcon.loadAnimatedAvatar(icon)

                } else {
                    textLayoutParams.marginStart = 0
                    holder.avtReasonIcon.visibility = View.GONE
                }

                holder.tvRecommendReason.text = Html.fromHtml(reason.text ?: "")
            }

            // The params object is edited in place and then set back, so the margin change takes
            // effect.
            holder.tvRecommendReason.layoutParams = textLayoutParams
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val item =
                LayoutInflater.from(parent.context).inflate(R.layout.e8, parent, false)
            return ViewHolder(item)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvFamilyName: TextView by bindHolderView(R.id.L8)
            val tvRecommendReason: TextView by bindHolderView(R.id.av)
            val avtReasonIcon: AvatarView by bindHolderView(R.id.x0)
            val avtReasonRelation: AvatarView by bindHolderView(R.id.y0)
            /**
             * Binds the same ids as avtReasonIcon and avtReasonRelation, in that order.
             */
            val relationShipAvatars: List<AvatarView> by bindHolderViews(intArrayOf(R.id.x0, R.id.y0))

            val ivFamilyCover: ImageView by bindHolderView(R.id.A8)
            val cbCheck: CheckBox by bindHolderView(R.id.Ok)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawableResource(R.drawable.c0)
        // The layout is set before setupContent, because setupContent reads the views bound
        // through bindDialogView.
        setContentView(R.layout.U2)
        setupContent()

        // The entries are joined with a comma and no space, unlike the click event. A null
        // familyList gives a null value.
        val infos = model.familyList?.map {
            mapOf("family_id" to it.id, "r_info" to it.rInfo)
        }?.joinToString(",")

        // 埋点
        AnalyticsTracker2.track(
            "community_familyguidepopup_show",
            AnalyticsTracker2.EventBuilder()
                .put("page_source", AnalyticsHelper.currentPage())
                .put("rinfo", infos)
        )
        // getInfosJson reports every family here, because setupContent has just selected them all.
        AnalyticsTracker2.track(
            "popup_show", AnalyticsTracker2.EventBuilder()
                .put("category", "join_family")
                .put("page", AnalyticsHelper.currentPage())
                .put("infos", getInfosJson())
        )

    }

}
