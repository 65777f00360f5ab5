/*
 * Shows the list of level rewards and lets the user switch decoration rewards on or off after
 * confirming. onCreate sets the layout and wires the toolbar, the empty view and the list, then
 * asks the presenter to load rewards; the presenter answers through the LevelRewardView methods. A
 * checkbox change in a decoration row reaches onToggle, which opens a ConfirmDialog. Confirming
 * sends the new state to the presenter, while cancelling passes the model to the same adapter call
 * that refreshItem uses.
 */
package com.lorrenia.quasato.user.level.reward

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.SlideItemAnimator
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.NoContentView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class LevelRewardActivity : MVPActivity<LevelRewardPresenter, LevelRewardView>(), LevelRewardView,
    DecorationAdapter.OnToggleListener {

    private val mToolbar: Toolbar by bindView(R.id.p3)
    private val mRecyclerView: RecyclerView by bindView(R.id.F2)
    private val mNoContentView: NoContentView by bindView(R.id.e6)
    private val adapter: LevelRewardAdapter by lazy {
        LevelRewardAdapter(this)
    }

    private val loader: LoadingView2 by lazy {
        LoadingView2(this)
    }

    private fun initViews() {
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        // The empty view's button retries the same load that onCreate starts.
        mNoContentView.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                presenter.loadRewards()
            }
        })
        mRecyclerView.adapter = this.adapter
        mRecyclerView.itemAnimator = SlideItemAnimator()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * The reward title is put into the string resource, then that occurrence is made bold and
     * tinted with the common color.
     */
    private fun showActivateDialog(model: DecorationAdapter.Model) {
        ConfirmDialog(this)
                .setTitleText(StringUtils.colorize(
                        StringUtils.makeBold(
                                ResourceUtils.getString(R.string.h0, model.title),
                                model.title, Typeface.BOLD
                        ),
                        model.title, CommonR.color.c0
                ))
                .setContent(ResourceUtils.getString(R.string.R1))
                .setConfirmListener {
                    // The confirmed state is sent as true; the row's checkbox already shows it
                    // because the user's own tap opened this dialog.
                    presenter.updateActivation(true, model)
                }
                .setCancelListener {
                    // Cancelling hands the model back to the adapter; its isActive was never
                    // changed, so it still holds the state from before the tap.
                    adapter.A(model)
                }
                .show()
    }

    private fun showDeactivateDialog(model: DecorationAdapter.Model) {
        ConfirmDialog(this)
                .setTitleText(StringUtils.colorize(
                        StringUtils.makeBold(
                                ResourceUtils.getString(R.string.D0, model.title),
                                model.title, Typeface.BOLD
                        ),
                        model.title, CommonR.color.c0
                ))
                .setContent(ResourceUtils.getString(R.string.b2))
                .setConfirmListener {
                    presenter.updateActivation(false, model)
                }
                .setCancelListener {
                    adapter.A(model)
                }
                .show()
    }

    /**
     * The list may mix items for the two delegates that LevelRewardAdapter is built with.
     */
    override fun showRewards(models: List<Any>) {
        adapter.u(models)
    }

    override fun onToggle(isActivated: Boolean, model: DecorationAdapter.Model) {
        if (isActivated) {
            showActivateDialog(model)
        } else {
            showDeactivateDialog(model)
        }
    }

    /**
     * The concrete presenter is RewardPresenter; this screen relies only on the two methods that
     * LevelRewardPresenter declares.
     */
    override fun createPresenter(): LevelRewardPresenter = RewardPresenter()

    override fun hideLoading() {
        loader.hide()
    }

    override fun refreshItem(model: DecorationAdapter.Model) {
        adapter.A(model)
    }

    override fun setNoContentVisible(visible: Boolean) {
        if (visible) mNoContentView.show() else mNoContentView.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_reward)
        initViews()
        presenter.loadRewards()
    }

    override fun showLoading() {
        loader.show()
    }

    companion object {
        /**
         * Starts the screen with no extras, so all of its data comes from the presenter's load.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LevelRewardActivity::class.java))
        }
    }
}
