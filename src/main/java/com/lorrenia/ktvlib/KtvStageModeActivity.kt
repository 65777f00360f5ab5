/*
 * Shows and edits a room's stage-mode settings: an on/off check box, a target starlight count and
 * a list of rule items laid out in a two-column grid. The presenter is built from the launching
 * intent and starts loading in onCreate. Its reply, onStageConfigLoaded, caches the config in
 * stageConfig and fills the views. User actions go back to the presenter, whose results arrive in
 * onStageModeStateUpdated, onTargetStarLightUpdated or onStageModeError. The starlight chooser and
 * the explain dialog both read the cached stageConfig, so before a load arrives they only show a
 * toast.
 */
package com.lorrenia.ktvlib

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturelib.talrivia.ui.data
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ktvlib.component.ImageAdapter
import com.lorrenia.ktvlib.component.TextAdapter
import com.lorrenia.ktvlib.dialog.KtvStageFullStarChooseDialog
import com.lorrenia.ktvlib.presenter.KtvStageModePresenterImpl
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showFragmentDialog
import com.lorrenia.quasato.ktv.bean.KtvRoomStageConfig
import contract.KtvStageModePresenter
import contract.KtvStageModeView
import dialogs.DialogUtils

/**
 * 舞台模式设置页面
 */
class KtvStageModeActivity : MVPActivity<KtvStageModePresenter, KtvStageModeView>(),
KtvStageModeView, KtvStageFullStarChooseDialog.StarLightSelectListener {
    companion object Launcher {
        /**
         * The room id travels as the "roomId" extra; with a null context nothing is started.
         */
        fun launch(context: Context?, roomId: Long) {
            Intent(context, KtvStageModeActivity::class.java).apply {
                putExtra("roomId", roomId)
            }.let {
                context?.startActivity(it)
            }
        }
    }

    private val imgBackward by bindView<ImageView>(R.id.b0)
    private val imgSearch by bindView<ImageView>(com.lorrenia.quasato.general.R.id.U1)
    private val txtTitle by bindView<TextView>(R.id.Go)
    private val ivExplain by bindView<View>(R.id.g9)
    private val contentContainer by bindView<ContentContainer>(R.id.s2)

    private val tvFullStarlight by bindView<TextView>(R.id.cs)
    private val cbStageModeState by bindView<AppCompatCheckBox>(R.id.Y0)
    private val rcyRule by bindView<RecyclerView>(R.id.Qk)
    private val legoAdapter = LegoAdapter()

    /**
     * Null until onStageConfigLoaded runs; onTargetStarLightUpdated later keeps its
     * targetStarLight in step with the view.
     */
    private var stageConfig: KtvRoomStageConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On an Activity, setContentView triggers onContentChanged, so the grid, its adapter and
        // the click listeners are set up here, before loadData is called.
        setContentView(R.layout.ktv_stage_mode)
        legoAdapter.B(TextAdapter())
        legoAdapter.B(ImageAdapter())
        // Loading starts only after the layout and the adapter models are in place, so the
        // callbacks find the views ready.
        presenter.loadData()
    }

    override fun createPresenter(): KtvStageModePresenter {
        return KtvStageModePresenterImpl().apply {
            parseIntent(this@KtvStageModeActivity.intent)
        }
    }

    override fun showEmpty(msg: String) {
        contentContainer.showEmpty(msg)
    }

    override fun showError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun onStageConfigLoaded(config: KtvRoomStageConfig?) {
        stageConfig = config
        // A null config skips every field update but still switches to the content state below.
        config?.let {
            // A target of 0 or less leaves the current text, which is the "10" set in
            // onContentChanged on first load.
            if (it.targetStarLight > 0) {
                tvFullStarlight.text = it.targetStarLight.toString()
            }
            cbStageModeState.isChecked = it.isOpen
            legoAdapter.u(it.rules?.map {
                // Any rule type other than "text" becomes an image model. A rule with null content
                // maps to a null entry rather than being dropped.
                when (it.type == "text") {
                    true -> it.content?.let { TextAdapter.Model(it) }
                    else -> it.content?.let { ImageAdapter.Model(it) }
                }
            })
        }
        showContent()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        imgSearch.visibility = View.INVISIBLE
        txtTitle.setText(R.string.v2)
        // Default shown until a positive target arrives from the loaded config.
        tvFullStarlight.setText("10")
        // Two spans per row; computeSpanSize gives image items one span and every other item both,
        // so images sit side by side while text fills a row.
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = computeSpanSize(position)
        }

        rcyRule.layoutManager = layoutManager
        rcyRule.adapter = legoAdapter
        rcyRule.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The side is decided by counting image models from the start up to and including
                // this position: an odd count means left, with a 4dp gap on the right. For data
                // [text, image, image, text, image], positions 1, 2 and 4 give counts 1, 2 and 3,
                // so they are left, right and left.
                val position = parent.getChildLayoutPosition(view)
                if (legoAdapter.data.getOrNull(position) is ImageAdapter.Model) {
                    val leftSide = legoAdapter.data.asSequence().take(position + 1).count { it is ImageAdapter.Model } % 2 != 0
                    if (leftSide) {
                        outRect.left = 0
                        outRect.right = DensityUtils.dpToPx(4f)
                    } else {
                        outRect.left = DensityUtils.dpToPx(4f)
                        outRect.right = 0
                    }
                } else {
                    outRect.left = 0
                    outRect.right = 0
                }
            }
        })
        imgBackward.setOnClickListener { finish() }
        tvFullStarlight.setOnClickListener { showFullStarChooser() }
        ivExplain.setOnClickListener { showFullStarExplain() }
        // The check box has already toggled itself when this runs, so isChecked is the requested
        // new state.
        cbStageModeState.setOnClickListener {
            presenter.updateStageModeState(cbStageModeState.isChecked)
        }
    }

    fun showContent() {
        contentContainer.showContentState()
    }

    override fun onStageModeError(errorCode: Int?, errorMsg: String?) {
        when (errorCode) {
            // With this code, a non-null message appears in a one-button alert with an empty
            // title. Any other code shows it as a toast. A null message shows nothing in either
            // case.
            1029 -> {
                errorMsg?.let { msg: String ->
                    DialogUtils.createAlertDialog(this, "", msg, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.D3)) { dialog, _ -> dialog?.dismiss() }?.show()
                }
            }
            else -> {
                errorMsg?.let {
                    showShort(it)
                }
            }
        }
    }

    override fun onStageModeStateUpdated(isOpen: Boolean) {
        // Only a false result changes the view: the check box is inverted from whatever it
        // currently shows.
        if (!isOpen) {
            cbStageModeState.isChecked = !cbStageModeState.isChecked
        }
    }

    override fun onStarLightSelected(starlight: Int) {
        // The view is not changed here; the text updates only when the presenter reports back
        // through onTargetStarLightUpdated.
        presenter.updateTargetStarLight(starlight)
    }

    override fun onTargetStarLightUpdated(starlight: Int?) {
        // A null result leaves both the text and the cache alone. Updating the cache makes the
        // next chooser open on this value.
        starlight?.let {
            tvFullStarlight.text = it.toString()
            stageConfig?.targetStarLight = it
        }
    }

    private fun showFullStarChooser() {
        val lightLevelList = stageConfig?.starlightLists
        // The saved target is preselected if it is positive; otherwise the first list entry is
        // used. For example, a target of 0 with a list of [5, 10] preselects 5.
        val targetStar: Int? = when (true) {
            ((stageConfig?.targetStarLight ?: 0) > 0) -> stageConfig?.targetStarLight
            else -> lightLevelList?.getOrNull(0)
        }
        // A missing or empty list shows a toast and opens no dialog.
        if (lightLevelList.isNullOrEmpty()) {
            showShort(ResourceUtils.getString(com.lorrenia.common.R.string.p))
            return
        }
        KtvStageFullStarChooseDialog.newInstance(lightLevelList, targetStar).also {
            // This activity receives the choice through onStarLightSelected.
            it.setListener(this)
        }.let {
            showFragmentDialog(dialog = it, fragmentManager = supportFragmentManager, tag = it.tag)
        }
    }

    /**
     * 展示满天星数量说明
     */
    private fun showFullStarExplain() {
        val explain = stageConfig?.fullStarExplain
        // A null or empty explanation gives a toast instead of a dialog.
        if (explain.isNullOrEmpty()) {
            showShort(ResourceUtils.getString(com.lorrenia.common.R.string.u0))
        } else {
            val dialog = DialogUtils.createAlertDialog(
                this,
                "",
                stageConfig?.fullStarExplain,
                ResourceUtils.getString(com.lorrenia.quasato.user.R.string.m2),
            ) { dialog, _ ->
                dialog.dismiss()
            }
            dialog?.show()
        }
    }

    private fun computeSpanSize(position: Int): Int {
        // Image models take one span. Any other entry takes the whole row, including the null
        // entries left by rules without content.
        return when (legoAdapter.data[position]) {
            is ImageAdapter.Model -> 1
            else -> 2
        }
    }
}
