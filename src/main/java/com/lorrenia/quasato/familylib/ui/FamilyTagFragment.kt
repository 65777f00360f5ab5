/*
 * A tag picker used while creating a family. onCreate takes the preselected tags from the activity
 * intent. onViewCreated builds the list around those tags and asks the presenter to load all tags,
 * which come back through showTags as a tip row followed by one tag group. Each change in the
 * group replaces selectedTags and updates the confirm button. On confirm, the tags are either
 * posted over EventBus or passed to presenter.createFamily, depending on whether the presenter
 * reports a family id.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyTagGroupComponent
import com.lorrenia.quasato.familylib.component.FamilyTagTipAdapter
import com.lorrenia.quasato.familylib.presenter.CreateFamilyPresenter
import fz.EventBus
import family.model.FamilyTagsHolder
import family.FamilyCreateView

class FamilyTagFragment : MVPFragment<CreateFamilyPresenter, FamilyCreateView>(), FamilyCreateView {

    private val rvList: RecyclerView by bindView(R.id.M5)
    private val contentContainer: ContentContainer by bindView(R.id.x0)
    private val mImgBackward: ImageView by bindView(R.id.u)
    private val mImgSearch: ImageView by bindView(com.lorrenia.quasato.general.R.id.U1)
    private val mTxtTitle: TextView by bindView(R.id.v6)
    private val nRightTv: TextView by bindView(com.lorrenia.quasato.general.R.id.F1)

    /**
     * Null until onCreate reads the intent extra. The tag group listener later replaces it with
     * the whole current selection.
     */
    private var selectedTags: ArrayList<FamilyTag>? = null

    /**
     * One adapter for the fragment's lifetime, created on first access in initViews.
     */
    val adapter: LegoAdapter by lazy { LegoAdapter() }

    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.e0, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        presenter.loadFamilyTags()
    }

    private fun initViews() {

        mTxtTitle.text = ResourceUtils.getString(R.string.p0)
        mImgSearch.visibility = View.GONE
        nRightTv.visibility = View.VISIBLE
        nRightTv.text = ResourceUtils.getString(com.lorrenia.quasato.user.R.string.a)
        nRightTv.textSize = 15f
        nRightTv.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.s))
        // The starting state reflects the intent's preselected tags: none gives a dimmed button at
        // half alpha, marked not clickable.
        updateConfirmState(selectedTags)
        nRightTv.setOnClickListener(::onConfirmClick)
        mImgBackward.setOnClickListener(::onBackClick)
        adapter.B(FamilyTagTipAdapter())
        // onCreate runs before onViewCreated, so any tags taken from the intent are already in
        // selectedTags when the group component is built.
        adapter.B(FamilyTagGroupComponent(selectedTags, object : FamilyTagGroupComponent.OnTagsChangedListener {
            override fun onTagsChanged(selectLists: ArrayList<FamilyTag>) {
                selectedTags = selectLists
                updateConfirmState(selectLists)
            }

        }))
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(rvList.context)

    }

    private fun updateConfirmState(list: ArrayList<FamilyTag>?) {
        if (list.isNullOrEmpty()) {
            nRightTv.alpha = 0.5f
            nRightTv.isClickable = false
        } else {
            nRightTv.alpha = 1f
            nRightTv.isClickable = true
        }
    }

    private fun onConfirmClick(view: View) {
        val tags = selectedTags
        // An empty selection just closes the screen, without posting or creating anything.
        if (tags.isNullOrEmpty()) {
            activity?.finish()
            return
        }
        val familyId = presenter.getFamilyId()
        // With no family id, the chosen tags go out as a FamilyTagsHolder event and the screen
        // closes at once. Otherwise the presenter's createFamily runs and the screen closes only
        // in its callback.
        if (familyId.isNullOrEmpty()) {
            EventBus.getDefault().post(FamilyTagsHolder(selectedTags))
            activity?.finish()
        } else {
            presenter.createFamily(tags) { activity?.finish() }
        }


    }


    private fun onBackClick(view: View) {
        activity?.finish()
    }

    /**
     * A null or empty result shows the empty state. Otherwise the list gets exactly two rows: the
     * tip text and then the tag group.
     */
    override fun showTags(tags: List<FamilyTag>?) {
        if (tags.isNullOrEmpty()) {
            contentContainer.showEmptyState()
        } else {
            contentContainer.showContent()
            val list = mutableListOf<Any>()
            val tips = ResourceUtils.getString(R.string.e1)
            list.add(FamilyTagTipAdapter.TagTipModel(tips))
            list.add(FamilyTagGroupComponent.FamilyTagGroupModel(tags))
            adapter.u(list)
        }
    }

    /**
     * The presenter is given the activity's intent when it is created.
     */
    override fun createPresenter(): CreateFamilyPresenter = CreateFamilyPresenter().also { it.setIntent(activity?.intent) }

    override fun showNameError(msg: String) {
        contentContainer.showError(msg)
    }

    override fun showLoading() {
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    override fun showSuccess() {
        loadingDialog = LoadingDialog(activity).apply { setCancelable(false) }
        loadingDialog?.show()
    }

    override fun showSloganError(msg: String) {
        contentContainer.showWarning(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getParcelableArrayListExtra returns null when "familytag_list" is absent, which leaves
        // nothing preselected.
        activity?.intent?.let {
            selectedTags = it.getParcelableArrayListExtra("familytag_list")
        }
    }

    override fun hideLoading() {
        // Loading is hidden through the content container rather than through loadingDialog.
        contentContainer.hideLoading()
    }

}
