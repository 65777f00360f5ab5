/*
 * Runs a chorus search screen that switches between a saved search history list and a
 * ChorusSearchFragment showing results. Queries come from the Enter key, a history item tap or
 * intent extras; each one hides the history, shows the fragment, sends it the keyword through the
 * fragment result key "request_key" and saves the keyword through SearchViewModel. Clearing the
 * query, by deleting text or tapping the clear icon, reloads history and tells the fragment to
 * hide. initView must run its setup steps in order, and onDestroy removes the keyboard listener
 * registered at startup.
 */
package com.lorrenia.quasato.daily.task.chorus.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.Result
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.textChanges
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.SearchHistoryBean
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.search.adapter.BaseSearchHistoryAdapter
import com.lorrenia.quasato.search.adapter.SearchHistoryAdapter
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.starmakerapp.R as AppR
import databinding.ActivityChorusSearchBinding
import decoration.SpacingItemDecoration
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.SharedPlayer
import util.ExpressionLogger

class ChorusSearchActivity : BaseActivity<ActivityChorusSearchBinding>() {

    private val searchViewModel by viewModels<SearchViewModel>()

    /**
     * A tap on a history item searches again with that item's name, which also writes the name
     * back into the search box.
     */
    private var historyAdapter: BaseSearchHistoryAdapter<*> = SearchHistoryAdapter(ArrayList()) {
        performSearch(it.name)
    }

    /**
     * The cursor shows only while the soft keyboard is up, so an unfocused field shows no blinking
     * cursor.
     */
    private val keyboardCallback = object : ExpressionLogger.KeyboardCallback {
        override fun onKeyboardHidden(height: Int) {
            mBinding.chorusTaskSearch.isCursorVisible = false
        }

        override fun onKeyboardShown(height: Int) {
            mBinding.chorusTaskSearch.isCursorVisible = true
        }
    }

    companion object

    /**
     * Set only when setupKeyboard runs, that is, when the intent gives no complete default query.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun pageId(): String = ""

    override fun getLayout(): ActivityChorusSearchBinding = ActivityChorusSearchBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Stops and releases both player singletons before the search UI is built, so no earlier
        // audio keeps playing under this screen.
        stopPlayback()
        setupHistoryList()
        setupSearchView()
        readIntentDefaults()
        setupNavigation()
    }

    private fun stopPlayback() {
        PlayerManager.getInstance()?.getPlayer()?.stop()
        PlayerManager.getInstance()?.getPlayer()?.release()
        SharedPlayer.get().stop()
        SharedPlayer.get().release()
    }

    private fun setupHistoryList() {
        mBinding.rvHistory.also {
            it.layoutManager = FlexboxLayoutManager(this).apply {
                U(0)
            }
            it.addItemDecoration(SpacingItemDecoration(8.dp).apply {
                containEdge = false
            })
            it.adapter = historyAdapter
        }
        mBinding.ivDelete.setOnDebouncedClick {
            showClearHistoryDialog()
        }
    }

    private fun setupSearchView() {
        mBinding.chorusTaskSearch.also { editText ->

            editText.setOnKeyListener { _, keyCode, _ ->
                var consume = false
                // Enter starts a search and is consumed; other keys return false and pass through
                // to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    performSearch(editText.text.toString())
                    consume = true
                }
                consume
            }

            // Once the query has been cleared, go back to the history list
            editText.textChanges().onEach {
                // Runs on every text change, before the debounce, so the clear icon tracks the
                // text immediately.
                mBinding.chorusTaskSearchDelete.isVisible = it.isNotBlank()
            }.debounce(300).filter {
                it.isBlank()
            }.onEach {
                searchViewModel.loadHistory {
                    hideSearchFragment()
                    handleHistoryResult(it)
                }
            }.launchIn(lifecycleScope).start()
        }

        mBinding.chorusTaskSearchDelete.setOnDebouncedClick {
            // Clearing the text also feeds the textChanges flow, so history may load a second time
            // after the debounce.
            mBinding.chorusTaskSearch.text.clear()
            searchViewModel.loadHistory {
                hideSearchFragment()
                handleHistoryResult(it)
            }
        }
    }

    private fun readIntentDefaults() {
        val defaultName = intent.getStringExtra("default_key") ?: ""
        val defaultId = intent.getStringExtra("default_id") ?: ""
        // Both extras must be non-blank to open results directly; a name "abc" with an empty id
        // falls back to the keyboard and history path.
        if (defaultName.isBlank() || defaultId.isBlank()) {
            setupKeyboard()
            loadSearchHistory()
        } else {
            mBinding.chorusTaskSearch.setText(defaultName)
            showSearchFragment(defaultName, defaultId)
        }
    }

    private fun loadSearchHistory() {
        searchViewModel.loadHistory {
            handleHistoryResult(it)
        }
    }

    private fun setupNavigation() {
        mBinding.navigationBtn.setOnDebouncedClick {
            onBackPressed()
        }
    }

    private fun handleHistoryResult(result: Result<List<SearchHistoryBean>>, justUpdate: Boolean = false) {
        when (result) {
            is Result.Success -> {
                val histories = result.value
                // justUpdate leaves lytHistory's visibility unchanged. performSearch passes true
                // because it has just hidden the history, and a non-empty list would otherwise
                // show it again behind the results.
                if (!justUpdate) {
                    mBinding.lytHistory.isVisible = histories.isNotEmpty()
                }
                historyAdapter.setHistories(histories)
            }
            is Result.Failure -> {
                // Failures are only logged; the list and its visibility stay as they were.
                AppLogger.e(result.throwable)
            }
            is Result.Complete -> {
                AppLogger.d(result)
            }
        }
    }

    private fun setupKeyboard() {
        keyboardListener = ExpressionLogger.KeyboardHelper.registerKeyboardListener(this, keyboardCallback)
        // Showing the keyboard is run through lifecycleScope rather than directly from initView.
        lifecycleScope.c {
            ExpressionLogger.KeyboardHelper.showKeyboard(mBinding.chorusTaskSearch)
        }
    }

    private fun showSearchFragment(keyword: String, songId: String = "") {
        // The lookup uses the class-name tag that the first branch passes with the new fragment,
        // so repeated searches reuse one instance instead of stacking fragments.
        val foundFragment = findSearchFragment()
        supportFragmentManager.commit {
            if (foundFragment == null) {
                c(
                    AppR.id.J3,
                    requireNotNull(ChorusSearchFragment.newInstance("", keyword, songId)),
                    ChorusSearchFragment::class.java.name
                )
            } else if (!foundFragment.isVisible) {
                A(foundFragment)
                // Lets the reused fragment go back up to RESUMED once it is visible again.
                setMaxLifecycle(foundFragment, Lifecycle.State.RESUMED)
            }
        }
    }

    private fun hideSearchFragment() {
        // Result code 1 on "request_key" is sent before the commit; the fragment result API keeps
        // only the latest result per key until a started listener receives it.
        supportFragmentManager.setFragmentResult("request_key", bundleOf("result_key" to 1))
        supportFragmentManager.commit {
            findSearchFragment()?.let { p(it) }
        }
    }

    private fun performSearch(text: String) {
        // Blank queries, including whitespace only, do nothing, so no empty entry is saved to
        // history.
        if (text.isBlank()) return
        mBinding.chorusTaskSearch.setText(text)
        mBinding.lytHistory.isVisible = false
        ExpressionLogger.KeyboardHelper.hideKeyboard(mBinding.chorusTaskSearch)
        showSearchFragment(text)
        // Code 2 carries the query text under "result_search_key"; it is sent after
        // showSearchFragment so the fragment can pick it up as it starts.
        supportFragmentManager.setFragmentResult(
            "request_key",
            bundleOf("result_key" to 2, "result_search_key" to text)
        )
        // The entry is stamped with the current time in milliseconds.
        searchViewModel.addHistory(SearchHistoryBean(text, System.currentTimeMillis(), true)) {
            handleHistoryResult(it, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the keyboard callback so it no longer runs against this destroyed activity's
        // binding.
        removeKeyboardListener()
    }

    private fun removeKeyboardListener() {
        ExpressionLogger.KeyboardHelper.hideKeyboard(mBinding.chorusTaskSearch)
        ExpressionLogger.KeyboardHelper.unregisterKeyboardListener(this, keyboardListener)
    }

    private fun findSearchFragment() =
        supportFragmentManager.findFragmentByTag(ChorusSearchFragment::class.java.name) as? ChorusSearchFragment

    private fun showClearHistoryDialog() {
        SMAlertDialog.Builder(this)
            .setMessage(R.string.k70)
            .setPositiveButton(R.string.s) { dialog, which ->
                searchViewModel.clearHistory {
                    handleHistoryResult(it)
                }
                // The toast appears as soon as clearHistory is called, without waiting for its
                // result.
                ToastUtils.show(R.string.nf)
            }
            .setNegativeButton(R.string.c) { _, _ -> }
            .show()
    }

}
