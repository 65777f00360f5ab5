/*
 * Shows a list of drafts that the user can select and, after a confirmation dialog, hands back to
 * the calling activity as upload beans in the activity result. The fragment is the passive view of
 * the presenter built in createPresenter. The presenter loads pages, keeps selection state and
 * drives the screen through showLoading, showDrafts, showLoadEmpty, updateBottomBar and
 * notifyDataChanged. The adapter and the fragment share one items list, so refreshes mutate it in
 * place. Lifecycle events are forwarded to the presenter.
 */
package com.lorrenia.quasato.profile.newentrance.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorderinterfacelib.model.RalviRaDraftInfo
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.GradeUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.profile.binder.DraftBinder
import com.lorrenia.quasato.profile.binder.DraftItemListeners.OnItemClickListener
import com.lorrenia.quasato.profile.binder.DraftItemListeners.OnItemLongClickListener
import com.lorrenia.quasato.profile.binder.DraftItemListeners.OnItemSelectListener
import com.lorrenia.quasato.profile.presenter.DetailDraftEditPresenter
import com.lorrenia.quasato.shared.models.Score5dBean
import com.lorrenia.quasato.shared.publish.bean.CloudDraftBean
import com.lorrenia.quasato.shared.publish.bean.ProStoragePrivilege
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.starmakerapp.R
import draftcontract.AtUserModel
import draftcontract.ButtonKeyOrBuilder
import databinding.DraftsListBinding
import draftmodel.SvgaCallback
import java.util.Locale

class DraftsListFragment : MVPFragment<ButtonKeyOrBuilder, AtUserModel>(),
    TypeRecyclerView.LoadingListener,
    OnItemClickListener,
    AtUserModel,
    OnItemLongClickListener,
    OnItemSelectListener {

    companion object Factory {
        /**
         * The edit flag is read back lazily by isEditMode, and the privilege is stored under its
         * own key, so both survive fragment recreation through the arguments bundle.
         */
        fun createFragment(isEdit: Boolean, privilege: ProStoragePrivilege?): DraftsListFragment {
            val fragment = DraftsListFragment()
            val args = Bundle()
            args.putBoolean("extra_key_is_edit", isEdit)
            args.putParcelable("extra_key_pro_desc", privilege)
            fragment.arguments = args
            return fragment
        }
    }

    private var recyclerView: TypeRecyclerView? = null
    private var emptyView: View? = null
    private var hintView: View? = null
    private var loadingView: View? = null
    private var binding: DraftsListBinding? = null

    /**
     * The same list instance is handed to the adapter in onCreateView, so it must be cleared and
     * refilled rather than reassigned.
     */
    private val items: MutableList<Any> = arrayListOf()
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()

    /**
     * Evaluated once, on first access from loadDrafts, and falls back to false when the fragment
     * has no arguments.
     */
    private val isEditMode: Boolean by lazy { arguments?.getBoolean("extra_key_is_edit") ?: false }

    override fun createPresenter(): DetailDraftEditPresenter {
        return DetailDraftEditPresenter()
    }

    /**
     * The hint stays visible here and in showLoading, and only the content switches; select-all is
     * hidden because there is nothing to select.
     */
    override fun showLoadEmpty() {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        hintView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.INVISIBLE
        binding?.selectAll?.setInvisible()
    }

    /**
     * Clears and refills items in place, so the adapter, holding the same list, rebinds the new
     * contents on the full notify.
     */
    override fun showDrafts(datas: List<Any>, totalNum: String, reset: Boolean) {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        hintView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        binding?.selectAll?.setVisible()
        items.clear()
        items.addAll(datas)
        adapter.notifyDataSetChanged()
    }

    override fun updateBottomBar(canDelete: Boolean, isSelectAll: Boolean) {
        binding?.selectAll?.isSelected = isSelectAll
        binding?.deleteButton?.isEnabled = canDelete
        binding?.deleteText?.isEnabled = canDelete
        // Dims the bottom bar to 30% opacity whenever nothing can be deleted.
        binding?.bottomMask?.alpha = if (canDelete) 1f else 0.3f
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        hintView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.INVISIBLE
        binding?.selectAll?.setInvisible()
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Ends both the load-more and refresh indicators, since either may be showing when a page
     * arrives.
     */
    override fun onLoadMoreFinished(hasMore: Boolean) {
        recyclerView?.let {
            it.loadMoreComplete()
            it.refreshComplete()
        }
    }

    override fun onLoadMore() {
        presenter().loadMore()
    }

    override fun finishActivity() {
        activity?.finish()
    }

    override fun onItemClick(view: View, item: Any?) {
    }

    override fun onItemLongClick(view: View, item: Any?) {
    }

    /**
     * Selection state lives in the presenter, and the fragment only forwards the tapped item.
     */
    override fun onItemSelect(view: View, item: Any?) {
        presenter().toggleSelect(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment itself serves as the click, long-click and select listener for every
        // SvgaCallback row.
        adapter.register(SvgaCallback::class.java, DraftBinder(this, this, this))
        adapter.items = items

        binding = inflateBinding(inflater, container)
        return binding?.root
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DraftsListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets the activity intent before loadDrafts runs at the end of this method.
        presenter().handleIntent(activity?.intent)
        emptyView = view.findViewById(R.id.sq)
        hintView = view.findViewById(R.id.Lg)
        loadingView = view.findViewById(R.id.uq)
        recyclerView = view.findViewById<View>(R.id.Iu) as TypeRecyclerView
        recyclerView?.run {
            // Pull-to-refresh is off and load-more is on, so paging arrives only through
            // onLoadMore calling presenter().loadMore().
            setPullRefreshEnabled(false)
            setLoadingMoreEnabled(true)
            setLoadingListener(this@DraftsListFragment)
            setAdapter(this@DraftsListFragment.adapter)
        }
        bindClickListeners()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Called last, after the views, adapter and layout manager are in place, because the
        // presenter's callbacks write to them.
        presenter().loadDrafts(isEditMode)
    }

    private fun bindClickListeners() {
        binding?.selectAll?.setOnClickListener {
            // Flips the view's own selected state first, then passes the new value, so the
            // presenter receives the state the user now sees.
            it.isSelected = !it.isSelected
            presenter().selectAll(it.isSelected)
        }
        binding?.deleteButton?.setOnClickListener {
            showDeleteConfirmDialog()
        }
    }

    private fun showDeleteConfirmDialog() {
        // Bails out when the fragment is detached and has no context.
        val context = context ?: return
        val dialog = SMAlertDialog.Builder(context)
            .setShowTitle(false)
            .setMessageText(ResourceUtils.getString(SharedR.string.da))
            .setPositiveButtonText(ResourceUtils.getString(SharedR.string.Ah0)) { dialogInterface, i ->
                val drafts = (presenter() as DetailDraftEditPresenter).selectedDrafts().map { draft ->
                    val draftInfo = RalviRaDraftInfo.fromJsonStr(draft.record.draftJson, draft.record.draftExtra)
                    val ralviRaInfo: RalviRaInfo? = draftInfo?.ralviRaInfo
                    val grade = ralviRaInfo?.grade
                    val allScore = ralviRaInfo?.smMultiAllScore
                    // Worked example: grade 3, supportAiGrade true and totalScore 72.5 produce a
                    // score. A grade of 2 or less, a null grade (treated as 0), or a totalScore of
                    // exactly 60 leave score null.
                    var score: Score5dBean? = null
                    // Five-dimension scores are only attached for AI-graded recordings with a good result
                    if ((grade ?: 0) > 2 && allScore != null && allScore.totalScore > 60f &&
                        ralviRaInfo != null && ralviRaInfo.supportAiGrade
                    ) {
                        // An English locale forces '.' as the decimal separator, so toFloat can
                        // parse the text, e.g. 72.456 becomes "72.46" and then 72.46f. A
                        // comma-decimal locale would produce "72,46", which toFloat rejects.
                        val locale = Locale.ENGLISH
                        score = Score5dBean(
                            String.format(locale, "%.2f", allScore.intonationScore).toFloat(),
                            String.format(locale, "%.2f", allScore.rhythmScore).toFloat(),
                            String.format(locale, "%.2f", allScore.enthusiasmScore).toFloat(),
                            String.format(locale, "%.2f", allScore.skillScore).toFloat(),
                            String.format(locale, "%.2f", allScore.rangeScore).toFloat(),
                            String.format(locale, "%.2f", allScore.totalScore).toFloat()
                        )
                    }
                    // createdAt is integer-divided by 1000, e.g. 12345678 becomes 12345. The video
                    // flag is false whenever the draft JSON yields no recording info.
                    CloudDraftBean(
                        draft.record.id.toInt(),
                        draft.record.title,
                        null,
                        GradeUtils.getGradeText(grade ?: 0),
                        draft.record.songId,
                        null,
                        null,
                        null,
                        null,
                        draft.record.createdAt / 1000,
                        "android",
                        ralviRaInfo != null && ralviRaInfo.isVideoRecordType,
                        score
                    )
                }
                // The mapped beans go back to the caller under "extra_key_upload_drafts" before
                // the activity finishes. An empty selection yields an empty list.
                activity?.setResult(Activity.RESULT_OK, Intent().apply { putParcelableArrayListExtra("extra_key_upload_drafts", ArrayList(drafts)) })
                finishActivity()
            }
            .setNegativeButtonText(ResourceUtils.getString(SharedR.string.h2), null)
            .build()
        // The dialog is built regardless, but shown only while the hosting activity is still
        // valid.
        if (context.isActivityValid())
            dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter().onViewStop()
    }

    override fun onResume() {
        super.onResume()
        presenter().onViewResume()
    }

    /**
     * Each lifecycle hook calls super first and then notifies the presenter.
     */
    override fun onStart() {
        super.onStart()
        presenter().onViewStart()
    }

    override fun onStop() {
        super.onStop()
        presenter().onViewStop()
    }
}
