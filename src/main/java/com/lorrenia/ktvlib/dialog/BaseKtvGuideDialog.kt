/*
 * A subclass supplies the guide's content, which is turned into views once when the view is
 * created; a pager adapter serves that fixed list, and each page change runs the subclass's hook
 * and then refreshes the title and the button. The confirm button steps the pager forward, so its
 * label and the subclass's hooks follow from the same page-change path.
 */
package com.lorrenia.ktvlib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import com.melodi.android.melodi.R
import guide.GuideContent

/**
 * A KTV game's guide: its pages (the subclass's content, one view a page) under the page's title;
 * the button turns to the next page and, on the last, reads the subclass's confirm text and closes
 * the guide, as the close button does.
 */
abstract class BaseKtvGuideDialog : BaseFullScreenDialogFragment() {

    private lateinit var pager: ViewPager
    private lateinit var title: TextView
    private lateinit var confirm: TextView

    abstract fun getContentList(): List<GuideContent>

    abstract fun createContentViews(contentListBase: List<GuideContent>): List<View>

    abstract fun getConfirmText(): String

    abstract fun getItemTitle(position: Int): String

    /**
     * Subclasses may override to do more on close; the default just dismisses.
     */
    open fun onCloseClick() {
        dismissSafely()
    }

    open fun onPageSelected(position: Int, isLast: Boolean) {}

    open fun onPageShown(position: Int) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_ktv_game_guide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager = view.findViewById(R.id.guide_pager)
        title = view.findViewById(R.id.guide_title)
        confirm = view.findViewById(R.id.guide_confirm)
        // The page views are built once and reused, so the page count is fixed for the dialog's
        // life; with an empty list the count is 0, yet the first page's title is still asked for.
        val pages = createContentViews(getContentList())
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // instantiateItem returns the view itself as the page's key, so identity is the match.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With three pages, position 2 gives isLast true; the subclass hook runs before
                // the title and button change.
                this@BaseKtvGuideDialog.onPageSelected(position, position == pages.size - 1)
                showPage(position, pages.size)
            }
        })
        view.findViewById<View>(R.id.guide_close).setOnClickListener { onCloseClick() }
        confirm.setOnClickListener {
            // On the last page the guide closes; otherwise stepping currentItem fires
            // onPageSelected, which relabels the button. An empty list also closes here, as 0 >=
            // -1.
            if (pager.currentItem >= pages.size - 1) dismissSafely() else pager.currentItem = pager.currentItem + 1
        }
        // ViewPager does not report its initial page to the listener, so page 0 is shown by hand.
        showPage(0, pages.size)
    }

    private fun showPage(position: Int, count: Int) {
        title.text = getItemTitle(position)
        // Only the last page shows the subclass's confirm text; earlier pages show the "next"
        // label.
        confirm.text = if (position >= count - 1) getConfirmText() else getString(R.string.heart_chorus_guide_next)
        onPageShown(position)
    }
}
