/*
 * Shows the popular-ringtone recommendation list with an autostart tip banner above it. The base
 * adapter gets a title adapter and a category group component, whose clicks log analytics and open
 * RingsListSubActivity for that category. Every visibility change reruns the banner check, which
 * shows the banner only while the service enables tips and the stored close count is below three.
 * The shut-off button opens a dimmed popup whose two buttons either record that autostart was
 * opened or raise the close count; both hide the banner and dismiss the popup.
 */
package com.lorrenia.ringslib.ui.fragment

import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ringslib.R
import com.lorrenia.ringslib.ui.RingsListSubActivity
import com.lorrenia.ringslib.ui.presenter.RingsListMainRecommendPresenter
import com.lorrenia.quasato.core.toolkit.AutostartUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import component.CategoryComponent
import component.CategoryGroupComponent
import rings.ui.TitleAdapter
import contract.RingsListPresenter
import contract.RingsListView
import popup.CompatPopupWindow
import prefs.RingsPrefs

class RingsListMainRecommendFragment : RingsListAbstractFragment<Any, RingsListView, RingsListPresenter>(),
    RingsListView {

    private val lytAutostartContent: ViewGroup by bindView(R.id.R)
    private val btnAutostartJumpTo: Button by bindView(R.id.f)
    private val imbAutostartShutOff: ImageButton by bindView(R.id.v)

    override fun createPresenter(): RingsListMainRecommendPresenter {
        return RingsListMainRecommendPresenter()
    }

    /**
     * Base handling runs first, then the banner follows the new visibility; the banner show is
     * logged each time the fragment becomes visible while the tip still applies.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        updateAutostartVisibility(visible)
    }

    override fun createAdapter(): LegoAdapter {
        // Starts from the base class adapter and adds the title adapter, then the category group
        // component.
        val adapter = super.createAdapter()
        adapter.B(TitleAdapter())
        adapter.B(CategoryGroupComponent(object : CategoryComponent.Listener {
            override fun onCategoryClick(model: CategoryComponent.Model) {
                // Without a context this returns early, so neither the click log nor the
                // sub-activity start happens.
                val context = this@RingsListMainRecommendFragment.context ?: return
                AnalyticsTracker.getInstance().logClick(getPageSource(), "category", logSource, getLogParams(
                    "category_id" to model.id))
                RingsListSubActivity.start(context, model.id, model.title)
            }
        }))
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnAutostartJumpTo.setOnClickListener { onJumpToClick(it) }
        // The shut-off button does not hide the banner by itself; it only opens the confirmation
        // popup.
        imbAutostartShutOff.setOnClickListener { onShutOffClick(it) }
    }

    override fun getLayoutId(): Int = R.layout.m

    override fun getPageSource(): String {
        // This value is the page source for every analytics event logged here.
        return "ringtone_popular"
    }

    private fun onJumpToClick(v: View) {
        AnalyticsTracker.getInstance().logClick(getPageSource(), "toopen", logSource, getLogParams())
        AutostartUtils.openAutostartSettings(context)
    }

    private fun onShutOffClick(v: View) {
        showPopup()
    }

    private fun updateAutostartVisibility(visible: Boolean) {
        // For example, with tips enabled and a close count of 2 the banner can show; one more
        // close makes the count 3 and the next call hides it. When the tip applies but visible is
        // false, the banner keeps its current visibility.
        if (RingsServiceLocator.service().isAutostartTipsEnabled() && RingsPrefs.readAutostartTipsCloseCount() < 3) {
            if (visible) {
                lytAutostartContent.setVisibility(View.VISIBLE)
                AnalyticsTracker.getInstance().logShow(getPageSource(), "autostart_tips", logSource, getLogParams())
            }
        } else {
            lytAutostartContent.setVisibility(View.GONE)
        }
    }

    private fun showPopup() {
        val context = this.context ?: return
        val popupView = LayoutInflater.from(context).inflate(R.layout.w, null)
        val popupWindow = CompatPopupWindow(context)
        popupWindow.setContentView(popupView)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.setOutsideTouchable(true)
        popupWindow.setFocusable(true)
        // The popup is shown before the parent walk below because its content view gets a parent
        // only once it is attached to a window.
        popupWindow.showAsDropDown(imbAutostartShutOff)
        popupView.findViewById<Button>(R.id.e).setOnClickListener { onPopupOpenClick(popupWindow, it) }
        popupView.findViewById<Button>(R.id.h).setOnClickListener { onPopupCloseClick(popupWindow, it) }
        // Find the popup's window container and dim what lies behind it
        var containerParent = popupView.parent
        // Climbs through ViewGroup parents until one carries WindowManager.LayoutParams, the popup
        // window's root; the loop also stops at a null or non-ViewGroup parent.
        while (containerParent != null && containerParent is ViewGroup && containerParent.layoutParams as? WindowManager.LayoutParams == null) {
            containerParent = containerParent.parent
        }
        if (containerParent != null && containerParent is ViewGroup) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            val layoutParams = containerParent.layoutParams as WindowManager.LayoutParams
            // This assignment replaces the window's flag set with only FLAG_DIM_BEHIND; dimAmount
            // 0.3 darkens what lies behind by 30 percent, applied through updateViewLayout.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.3f
            wm?.updateViewLayout(containerParent, layoutParams)
        }

    }

    private fun onPopupOpenClick(popupWindow: CompatPopupWindow, v: View) {
        // Stores the opened flag and hides the banner, leaving the close count unchanged.
        RingsPrefs.saveAutostartOpened(true)
        lytAutostartContent.setVisibility(View.GONE)
        popupWindow.dismiss()
        AnalyticsTracker.getInstance().logClick(getPageSource(), "opened", logSource, getLogParams())
    }

    private fun onPopupCloseClick(popupWindow: CompatPopupWindow, v: View) {
        // Read, increment and write of the close count; once it reaches 3 the check in
        // updateAutostartVisibility fails and the banner stays hidden on later visibility changes.
        RingsPrefs.saveAutostartTipsCloseCount(RingsPrefs.readAutostartTipsCloseCount() + 1)
        lytAutostartContent.setVisibility(View.GONE)
        popupWindow.dismiss()
        AnalyticsTracker.getInstance().logClick(getPageSource(), "close", logSource, getLogParams())
    }
}
