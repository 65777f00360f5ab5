/*
 * Shows a list of singers with an alphabetical quick side bar, driven by a presenter built from
 * the "actionUrl" argument. The first time the fragment becomes visible it shows loading and calls
 * loadData; the presenter then reports back through onDataChanged, showSideBarLetters, onShowEmpty
 * or the error handlers. Touching a letter looks it up in the map from showSideBarLetters and
 * scrolls that row to the top. Each scroll checks the first visible row and fades the side bar out
 * while the popular-singer row is on top. Tapping an artist posts a fragment result carrying its
 * name and id.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sortsingers.SortSingersPresenter
import sortsingers.SortSingersView
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.adapter.SortSingersAdapter
import com.lorrenia.quasato.feature.sing.component.PopularSingerListComponent
import com.lorrenia.quasato.feature.sing.component.SingerLetterStickyComponent
import com.lorrenia.quasato.feature.sing.presenter.SortSingersPresenterImpl
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.view.quicksidebar.QuickSideBarTipsView
import com.lorrenia.quasato.view.quicksidebar.QuickSideBarView
import com.lorrenia.starmakerapp.R
import di.CustomItemAnimator
import sidebar.QuickSideBarTouchListener

class SortSingersFragment : MVPFragment<SortSingersPresenter, SortSingersView>(), SortSingersView, QuickSideBarTouchListener {
    private val mContentContainer: ContentContainer by bindView(this, R.id.b5)
    private val mStickyHeaderRecyclerViewContainer: StickyHeaderRecyclerViewContainer by bindView(this, R.id.TA)
    private val mRecyclerView: RecyclerView by bindView(this, R.id.hv)
    private val quickSideBarView: QuickSideBarView by bindView(this, R.id.qu)
    private val quickSideBarTipsView: QuickSideBarTipsView by bindView(this, R.id.pu)
    private var adapter: SortSingersAdapter? = null
    /**
     * Null until showSideBarLetters runs, so letter touches before then find no position and do
     * not scroll.
     */
    private var letterIndexMap: HashMap<String, Int>? = null
    /**
     * Holds the requested side bar state, not the view's visibility. It starts false, so the first
     * scroll onto a non-popular row runs showQuickSideBar.
     */
    private var isSideBarShowing: Boolean = false
    private val from: Int by lazy { parseFromArgument(this) }

    companion object {
        /**
         * createPresenter reads the URL back under the same "actionUrl" key.
         */
        fun newInstance(url: String): Fragment {
            val fragment = SortSingersFragment()
            fragment.arguments = Bundle().apply {
                putString("actionUrl", url)
            }
            return fragment
        }

        private fun parseFromArgument(fragment: SortSingersFragment): Int {
            // Gives 0 when there are no arguments or no "from" entry; a non-numeric string makes
            // toInt throw NumberFormatException.
            return fragment.arguments?.getString("from")?.toInt() ?: 0
        }

        private fun onWarningClick(fragment: SortSingersFragment, view: View) {
            // Retries from the warning state using the same two steps as the first load in
            // onVisible.
            fragment.mContentContainer.showLoadingIfHidden()
            fragment.presenter.loadData()
        }

        private fun onRecyclerScrolled(fragment: SortSingersFragment, recyclerView: RecyclerView) {
            fragment.updateSideBarVisibility(recyclerView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sort_singers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContentContainer.setWarningClickListener { onWarningClick(this, it) }
        quickSideBarView.setOnQuickSideBarTouchListener(this)
        arguments?.getString("source_play_list")
        adapter = SortSingersAdapter().apply {
            setOnArtistClickListener(object : SortSingersAdapter.ArtistClickListener {
                override fun onArtistClick(artist: Artist) {
                    // SortSingersPageFragment listens for this key on its child fragment manager
                    // and passes the bundle up to its own parent.
                    setFragmentResult("jump_to_singer_song_list", bundleOf("artists_name" to artist.name, "artists_id" to artist.id))
                }
            })
        }
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.itemAnimator = CustomItemAnimator()
        // Rows of the letter component's view type are registered as sticky headers with the
        // container.
        mStickyHeaderRecyclerViewContainer.addStickyViewType(SingerLetterStickyComponent().viewType)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll event, even a one-pixel one, re-checks side bar visibility.
                onRecyclerScrolled(this@SortSingersFragment, recyclerView)
            }
        })
    }

    override fun onDataChanged(dataList: List<Any>) {
        adapter?.q(dataList)
        mContentContainer.showContentState()
    }

    override fun showSideBarLetters(letters: MutableList<String>, slideBarLetters: HashMap<String, Int>) {
        // Maps each letter to the adapter position of its first row, for findLetterPosition.
        letterIndexMap = slideBarLetters
        quickSideBarView.setLetters(letters)
    }

    override fun onShowEmpty() {
        mContentContainer.showEmptyState()
    }

    override fun onLoadFinish() {
    }

    override fun onLetterTouch(letter: String?, position: Int, y: Float) {
        // The tip is updated before the null check, so it runs even when no letter is under the
        // finger.
        quickSideBarTipsView.showLetterTip(letter, position, y)
        if (letter == null) {
            return
        }
        val position = findLetterPosition(letter)
        // With a map of {"B" to 12}, touching "B" puts row 12 at the top with no offset; a letter
        // missing from the map gives -1 and no scroll.
        if (position != -1) {
            (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
    }

    override fun onSideBarTouchChanged(touching: Boolean) {
        // The tip bubble shows only while a finger is on the side bar.
        quickSideBarTipsView.visibility = if (touching) View.VISIBLE else View.INVISIBLE
    }

    private fun findLetterPosition(character: String): Int {
        // Returns -1 for an empty letter, a null map or a letter that is not a key.
        return if (!TextUtils.isEmpty(character) && letterIndexMap != null && letterIndexMap!!.containsKey(character)) {
            letterIndexMap!![character] ?: -1
        } else -1
    }

    private fun updateSideBarVisibility(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.run {
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            // The bar is hidden whenever the top row has the popular-singer view type, and shown
            // for any other type.
            val currentViewType = PopularSingerListComponent().viewType
            // The adapter is set in onViewCreated before the scroll listener is added, so it
            // exists here.
            val type = adapter!!.getItemViewType(firstVisibleItemPosition)
            if (currentViewType == type) {
                hideQuickSideBar()
            } else {
                showQuickSideBar()
            }
        }
    }

    private fun hideQuickSideBar() {
        // The flag check stops a new fade from starting on every scroll callback while already
        // hidden.
        if (isSideBarShowing) {
            isSideBarShowing = false
            with(quickSideBarView) {
                if (visibility == View.VISIBLE) {
                    alpha = 1f
                    // The fade starts from full opacity. FadeOutEndListener makes the view
                    // INVISIBLE when the animation ends.
                    animate().alpha(0F).setDuration(300).setListener(FadeOutEndListener(this)).start()
                }
            }
        }
    }

    private fun showQuickSideBar() {
        if (!isSideBarShowing) {
            isSideBarShowing = true
            with(quickSideBarView) {
                // A view that is not visible starts at alpha 0, and setting VISIBLE right after
                // lets the fade-in be seen.
                if (visibility != View.VISIBLE) {
                    alpha = 0F
                    animate().alpha(1F).setDuration(300).setListener(FadeInEndListener(this)).start()
                }
                visibility = View.VISIBLE
            }
        }
    }

    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        // Loading runs only the first time the fragment becomes visible. Later reloads come from
        // the warning click.
        if (isFirstPrime) {
            mContentContainer.showLoadingIfHidden()
            presenter.loadData()
        }
    }

    override fun handleNetError() {
        // Network errors and server errors show the same warning, and tapping it calls
        // onWarningClick to retry.
        mContentContainer.showWarningMessage(getString(string.ML))
    }

    override fun handleErrorMsg(code: Int, errMsg: String?) {
        mContentContainer.showWarningMessage(getString(string.ML))
    }

    override fun createPresenter(): SortSingersPresenter {
        // A missing argument gives the presenter an empty URL.
        val actionUrl = arguments?.getString("actionUrl") ?: ""

        return SortSingersPresenterImpl(actionUrl)
    }
    private class FadeOutEndListener(private val view: QuickSideBarView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Posting sets INVISIBLE on a later pass of the view's message queue rather than
            // inside the animation callback.
            view.post {
                view.visibility = View.INVISIBLE
            }
        }
    }

    private class FadeInEndListener(private val view: QuickSideBarView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.post {
                // Makes sure the bar ends fully opaque once the fade-in finishes.
                view.alpha = 1F
            }
        }
    }
}
