/*
 * Shows a full-screen, paged guide of four pages, each with an image and text, plus a circle
 * indicator and a confirm button. onViewCreated builds every page view at once through
 * createPageViews. It hands them to GuidePagerAdapter, which attaches and detaches those same
 * views rather than inflating one per position. A page-change listener updates the button's label,
 * its color and the indicator. Confirm moves to the next page, or dismisses on the last one. The
 * back key and touches outside the dialog do not dismiss it, so only the close view or the last
 * confirm can.
 */
package com.lorrenia.ktvlib.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.KtvNewUserGuideViewPager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.banner.CircleIndicator
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment

open class TurntableGameGuideDialog : BaseFullScreenDialogFragment() {
    private lateinit var viewPager: ViewPager
    private lateinit var indicator: CircleIndicator
    private lateinit var tvConfirm: TextView
    private lateinit var bottomLayout: LinearLayout
    private lateinit var ivClose: View
    private lateinit var titleView: TextView


    /**
     * The list index is the page position; isLastPage and the indicator count both use its size.
     * The first page joins two strings.
     */
    private val guideItems: List<GuidePage> = listOf(
            GuidePage(
                    listOf(
                            ResourceUtils.getString(SharedR.string.Sp),
                            ResourceUtils.getString(SharedR.string.Tp)
                    ),
                    R.drawable.Z),
            GuidePage(listOf(
                    ResourceUtils.getString(SharedR.string.Up)
            ),
                    R.drawable.a0),
            GuidePage(listOf(
                    ResourceUtils.getString(SharedR.string.Vp)
            ),
                    R.drawable.b0),
            GuidePage(listOf(
                    ResourceUtils.getString(SharedR.string.Wp)
            ),
                    R.drawable.c0)
    )

    protected fun createPageViews(contentListBase: List<GuidePage>): List<View> {
        val pageViews = arrayListOf<View>()
        val contentList = contentListBase
        for (i in contentList.indices) {
            // Pages are inflated with no parent, hence the lint suppression. Index i of the result
            // matches index i of the input, which GuidePagerAdapter relies on.
            @SuppressLint("InflateParams")
            val page = layoutInflater.inflate(R.layout.F4, null) as ViewGroup
            val contentView = page.findViewById<TextView>(R.id.Ty)
            val imageView = page.findViewById<ImageView>(R.id.Hc)

            contentView.text = contentList[i].text
            imageView.setImageResource(contentList[i].imageRes)

            pageViews.add(page)
        }
        return pageViews
    }

    class GuidePage(private val textLines: List<String>,
                    val imageRes: Int) {
        /**
         * The text is rebuilt on every access, with a blank line between entries. For example,
         * ["A", "B"] becomes "A\n\nB", and a single entry is returned unchanged.
         */
        val text: String
            get() = textLines.joinToString(separator = "\n\n")
    }

    /**
     * The page count comes from pages, but the views come from views, so the two lists must be the
     * same length or views[position] throws.
     */
    class GuidePagerAdapter(private val pages: List<GuidePage>, private val views: List<View>) : PagerAdapter() {

        /**
         * Only detaches the cached view. instantiateItem adds the same instance back later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return pages.size
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
         * current ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * The view itself is the key object, which is why isViewFromObject just compares the two.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views[position]
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Beyond the super call, this does something only when the container is a
         * KtvNewUserGuideViewPager, which is told the current page's view.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            val newUserGuideViewPager = container as? KtvNewUserGuideViewPager
                    ?: return
            val view = this.getView(position)
            newUserGuideViewPager.setCurrentChild(view)
        }

        fun getView(position: Int): View {
            return views[position]
        }
    }

    /**
     * With four guide items, only position 3 counts as the last page.
     */
    fun isLastPage(position: Int): Boolean {
        return position == guideItems.size - 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.Q, container, false)
        // Together with the key listener, this leaves the close view and the final confirm as the
        // only ways out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on every resume. It decides by key code alone and returns true
        // for back, so back presses are consumed.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            isBackKey(dialog, keyCode, event)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.Ub)
        titleView = view.findViewById(R.id.RC)
        viewPager = view.findViewById(R.id.II)
        indicator = view.findViewById(R.id.Ga)
        tvConfirm = view.findViewById(R.id.Lx)
        bottomLayout = view.findViewById(R.id.n8)
        ivClose.setOnClickListener {
            closeDialog(it)
        }
        indicator.setCircleCount(guideItems.size)
        val pageViews = createPageViews(guideItems)
        // A limit equal to the page count keeps all four pages attached while paging.
        viewPager.offscreenPageLimit = guideItems.size
        viewPager.adapter = GuidePagerAdapter(guideItems, pageViews)
        // The listener is added after the adapter, so page 0's button text, color and indicator
        // start from the layout and defaults, not from this callback.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val isLastPage = isLastPage(position)
                if (isLastPage) {
                    tvConfirm.text = ResourceUtils.getString(SharedR.string.Ok)
                    tvConfirm.setTextColor(ResourceUtils.getColor(R.color.F))
                } else {
                    tvConfirm.setText(SharedR.string.ys)
                    tvConfirm.setTextColor(ResourceUtils.getColor(R.color.G))
                }
                indicator.setActivePos(position)
            }
        })
        tvConfirm.setOnClickListener {
            onConfirmClick(it)
        }
    }

    // Consumes the back key so the guide cannot be dismissed with it
    private fun isBackKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        return i == KeyEvent.KEYCODE_BACK
    }

    /**
     * State-loss dismissal avoids an exception if it is called after the fragment's state is
     * saved.
     */
    private fun closeDialog(view: View?) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View?) {
        // For example, confirming on page 1 of 4 smooth-scrolls to page 2, while confirming on
        // page 3 dismisses the dialog.
        val currentItem = viewPager.currentItem
        if (isLastPage(currentItem)) {
            dismissAllowingStateLoss()
        } else {
            viewPager.setCurrentItem(currentItem + 1, true)
        }
    }
}
