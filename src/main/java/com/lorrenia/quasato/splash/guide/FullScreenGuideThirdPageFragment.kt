/*
 * Shows the default favorite tabs in a two-column grid on the third guide page. Picking a tab
 * reaches this fragment through the DormeVioPage.FavoriteListener callback. It then posts the
 * title to the activity, which stores it as the first start tab and ends the guide. The adapter
 * and the spacing decoration are lazily created once per fragment instance and shared by initData
 * and initView.
 */
package com.lorrenia.quasato.splash.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentFullScreenGuideThirdPageBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.postFragmentEvent
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import decoration.GridSpacingDecoration
import favoritetab.FavoriteTabs
import dormevio.DormeVioPage
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper

class FullScreenGuideThirdPageFragment : BaseFragment<FragmentFullScreenGuideThirdPageBinding>(),
        DormeVioPage.FavoriteListener {

    override fun initData() {
        super.initData()
        // getAdapter is lazy, so whichever of initData and initView runs first creates the
        // adapter, and the other reuses it.
        getAdapter().setItems(FavoriteTabs.defaultTabs())
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarHelper.observe(activity?.window, object : StatusBarCallback {
            override fun onStatusBarChanged(visible: Boolean, height: Int, statusHeight: Int) {
                if (visible) {
                    binding.statusBar.setViewHeight(height)
                }
            }
        })
        activity?.let {
            // With no attached activity, no layout manager is set.
            binding.bottomAreaRecyclerview.layoutManager = GridLayoutManager(it, 2)
        }
        // The decoration is one cached instance. Removing it before adding keeps a repeated
        // initView from applying the spacing twice.
        binding.bottomAreaRecyclerview.removeItemDecoration(getDecoration())
        binding.bottomAreaRecyclerview.addItemDecoration(getDecoration())
        binding.bottomAreaRecyclerview.adapter = getAdapter()
        bindBottomClick()
    }

    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): FragmentFullScreenGuideThirdPageBinding {
        return FragmentFullScreenGuideThirdPageBinding.inflate(layoutInflater, container, false)
    }

    override fun onStartTabChosen(firstStartTab: String?) {
        // A null title is still posted, and the activity then ignores the click.
        postFragmentEvent(
                "third_page_bottom_area_click", bundleOf(
                "favorite_first_start_tab" to firstStartTab
        )
        )
    }

    private val decorationLazy: Lazy<GridSpacingDecoration> = lazy {
        // The first argument, 2, matches the GridLayoutManager span count, and the spacing is 9 dp
        // converted to pixels.
        GridSpacingDecoration(2, ResourceUtils.dpToPx(9), false)
    }

    private val adapterLazy: Lazy<DormeVioPage> = lazy {
        // Passes this fragment as the listener, so tab choices arrive in onStartTabChosen.
        DormeVioPage(this)
    }

    private fun getDecoration(): GridSpacingDecoration {
        return decorationLazy.value
    }

    private fun getAdapter(): DormeVioPage {
        return adapterLazy.value
    }

    override fun getPageName(): String {
        return "guidepage_pic3"
    }

    private fun bindBottomClick() {
        binding.tvSkipPage.setOnClickListener {
            // Like the other pages, the skip bundle carries this page's name as the analytics
            // event.
            postFragmentEvent(
                    "full_screen_splash_top_skip",
                    bundleOf(
                            "page_guide_skip_click" to "guidepage_pic3"
                    )
            )
        }
    }

    companion object {

        fun newInstance(): FullScreenGuideThirdPageFragment {
            return FullScreenGuideThirdPageFragment()
        }
    }
}
