/*
 * Shows the multi-intimacy setting as an on/off check box above a vertical list of rule items that
 * the presenter supplies ready-made. The presenter is built from the launching intent and loads in
 * onCreate, then replies through onIntimacyConfigLoaded. Check box clicks go to
 * updateIntimacyState and are answered by onUpdateStateSuccess or onUpdateStateFailed. Tapping the
 * warning message retries the load.
 */
package com.lorrenia.ktvlib

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ktvlib.component.ImageListAdapter
import com.lorrenia.ktvlib.component.ImageTextAdapter
import com.lorrenia.ktvlib.component.TextItemAdapter
import com.lorrenia.ktvlib.component.TitleTextAdapter
import com.lorrenia.ktvlib.presenter.MultiIntimacyPresenterImpl
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.bindView
import contract.MultiIntimacyPresenter
import contract.MultiIntimacyView

class MultiIntimacyActivity : MVPActivity<MultiIntimacyPresenter, MultiIntimacyView>(), MultiIntimacyView {
    companion object {}

    private val imgBackward by bindView<ImageView>(R.id.b0)
    private val imgSearch by bindView<ImageView>(com.lorrenia.quasato.general.R.id.U1)
    private val txtTitle by bindView<TextView>(R.id.Go)
    private val contentContainer by bindView<ContentContainer>(R.id.s2)

    private val cbMultiIntimacyState by bindView<AppCompatCheckBox>(R.id.W0)
    private val rcyRule by bindView<RecyclerView>(R.id.Qk)

    private val legoAdapter = LegoAdapter()

    /**
     * Time of the last click that was actually sent to the presenter. Starting at 0 lets the first
     * click through.
     */
    private var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView triggers onContentChanged, which wires the list and the listeners before
        // loadData runs.
        setContentView(R.layout.ktv_multi_intimacy)
        legoAdapter.B(TitleTextAdapter())
        legoAdapter.B(TextItemAdapter())
        legoAdapter.B(ImageTextAdapter())
        legoAdapter.B(ImageListAdapter())
        presenter.loadData()
    }

    override fun createPresenter(): MultiIntimacyPresenter = MultiIntimacyPresenterImpl().apply { parseIntent(this@MultiIntimacyActivity.intent) }

    override fun showEmpty(msg: String) {
        contentContainer.showEmpty(msg)
    }

    override fun showError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        imgSearch.visibility = View.INVISIBLE
        txtTitle.setText(R.string.K4)
        rcyRule.layoutManager = LinearLayoutManager(this)
        rcyRule.adapter = legoAdapter

        imgBackward.setOnClickListener { finish() }
        cbMultiIntimacyState.setOnClickListener {

            // Clicks within 3000 ms of the last sent one are rejected. For example, after a send
            // at 10000, a click at 12000 gives 2000, which is not over 3000, so it is rejected; a
            // click at 13001 is sent. Rejected clicks do not reset the timer.
            if (System.currentTimeMillis() - lastClickTime > 3000) {

                presenter.updateIntimacyState(cbMultiIntimacyState.isChecked)

                lastClickTime = System.currentTimeMillis()
            } else {

                // The click has already toggled the box, so it is flipped back to the state the
                // presenter last saw.
                cbMultiIntimacyState.isChecked = !cbMultiIntimacyState.isChecked

                showShortRes(R.string.e5)
            }
        }
        contentContainer.setWarningClickListener {
            presenter.loadData()
        }
    }

    override fun onUpdateStateFailed(msg: String?) {
        // Undoes the toggle made by the click, since the request did not go through; msg may be
        // null.
        cbMultiIntimacyState.isChecked = !cbMultiIntimacyState.isChecked
        showShort(msg)
    }

    override fun onUpdateStateSuccess() {
        // The box still shows the state the user just chose, so the toast matches the new setting.
        val tab = when (cbMultiIntimacyState.isChecked) {
            true -> R.string.J4
            else -> R.string.I4
        }
        showShortRes(tab)
    }

    override fun onIntimacyConfigLoaded(isOpen: Boolean, rules: List<Any>) {
        // The list is passed to the adapter as given, with no mapping or filtering here.
        cbMultiIntimacyState.isChecked = isOpen
        legoAdapter.u(rules)
        showContent()
    }

    fun showContent() {
        contentContainer.showContentState()
    }
}
