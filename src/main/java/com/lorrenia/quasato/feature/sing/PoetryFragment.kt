/*
 * Drives a screen with a collapsing app bar whose scroll offset fades a translucent top bar and
 * switches the title, back icon, search icon, play-status wave color and status bar mode between
 * two sets. Views are resolved by id through the bindView delegate. onViewCreated registers this
 * fragment as the offset listener, so the handler only runs once views exist. It then wires back
 * (finishes the activity), search and play-status clicks, and finally places a new
 * PoetryContentFragment in container Ca.
 */
package com.lorrenia.quasato.feature.sing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.player.PlayStatusBar
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import kotlin.math.abs

/**
 * Implements the offset listener itself so onViewCreated can register this instance directly.
 */
class PoetryFragment() : BaseFragment(), AppBarLayout.OnOffsetChangedListener {

    private val mTitle: TextView by bindView(R.id.U)
    private val mTtbTopBar: TranslucentTopBar by bindView(R.id.vD)
    private val mAppBarLayout: AppBarLayout by bindView(R.id.b)
    private val mBackView: ImageView by bindView(R.id.Wb)
    private val mSearchView: ImageView by bindView(R.id.hc)
    private val mCtlToolBar: CollapsingToolbarLayout by bindView(R.id.A5)
    private val playStatusBar: PlayStatusBar by bindView(R.id.Gt)

    private fun getAppBarLayout() = mAppBarLayout

    private fun getBackView() = mBackView

    private fun getToolBarLayout() = mCtlToolBar

    private fun getSearchView() = mSearchView

    private fun getTitleView() = mTitle

    private fun getTopBar() = mTtbTopBar

    private fun getPlayStatusBar2() = playStatusBar;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.poetry_page, container, false)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Fraction of the collapsible range scrolled: |offset| divided by toolbar height minus its
        // minimum height. With height 600 and minimum 200, offset -200 gives 0.5 and offset -400
        // (fully collapsed) gives 1.
        val alpha = abs(1f * verticalOffset / (getToolBarLayout().height - getToolBarLayout().minimumHeight))
        getTopBar().alpha = alpha
        // Below 0.7 the top bar is still mostly transparent, so the first color and icon set and
        // status bar mode true are applied.
        if (alpha < .7) {
            StatusBarUtils.setStatusBarMode(activity, true)
            getTitleView().setTextColor(ResourceUtils.getColor(SharedResourceR.color.M1))
            getBackView().setImageDrawable(ResourceUtils.getDrawable(SharedViewR.drawable.v2))
            getSearchView().setImageDrawable(ResourceUtils.getDrawable(GeneralR.drawable.c2))
            getPlayStatusBar2().setWaveColor(ResourceUtils.getColor(SharedResourceR.color.T0))
        } else if (alpha >= .7) {
            StatusBarUtils.setStatusBarMode(activity, false)
            getTitleView().setTextColor(ResourceUtils.getColor(SharedResourceR.color.Z0))
            getBackView().setImageDrawable(ResourceUtils.getDrawable(SharedViewR.drawable.w2))
            getSearchView().setImageDrawable(ResourceUtils.getDrawable(GeneralR.drawable.b2))
            getPlayStatusBar2().setWaveColor(ResourceUtils.getColor(SharedResourceR.color.S0))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAppBarLayout().addOnOffsetChangedListener(this)
        getBackView().setOnClickListener {
            this@PoetryFragment.activity?.finish()
        }
        getSearchView().setOnClickListener {
            // Opens search with source code 0 and the label "unknown".
            SearchActivity.startWithSource(this@PoetryFragment.context, 0, "unknown")
        }
        getPlayStatusBar2().setOnClickListener {
            PlayManagerActivity.start(this@PoetryFragment.context)
        }
        addContentFragment()
    }

    /**
     * Uses replace, so any fragment already in Ca is removed; since this runs on every
     * onViewCreated, a recreated view gets a fresh content fragment, and commit applies the change
     * asynchronously.
     */
    private fun addContentFragment() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.Ca, PoetryContentFragment.newInstance())
        transaction.commit()
    }
}
