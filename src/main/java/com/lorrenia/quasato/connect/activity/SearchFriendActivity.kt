/*
 * Hosts a friend search screen built around a text field. Pressing the keyboard's search action
 * with non-empty text either updates the visible SearchFriendFragment or creates a new one and
 * pushes it onto the back stack. Clearing the text pops that fragment again. The keyboard is
 * opened shortly after setup and hidden on finish and on stop. Each text-field event stream is
 * subscribed through addDispose.
 */
package com.lorrenia.quasato.connect.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.lorrenia.quasato.connect.fragment.SearchFriendFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.starmakerapp.R
import databinding.ActivitySearchFriendBinding
import com.jakewharton.rxbinding2.widget.RxTextView as e_2
import keyboard.KeyboardHelper

class SearchFriendActivity : BaseActivity<ActivitySearchFriendBinding>() {

    private var searchFragment: SearchFriendFragment? = null

    /**
     * The keyboard is hidden before calling super so that it does not stay open over the screen
     * being returned to.
     */
    override fun finish() {
        KeyboardHelper.hideKeyboard(this)
        super.finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnDebouncedClick {
            finish()
        }

        // Clearing the text here also triggers the deletion subscription below, which pops any
        // shown result fragment.
        binding.deleteIv.setOnDebouncedClick {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardHelper.showKeyboard(binding.etSearch)
        }

        binding.etSearch.setOnClickListener {
            binding.etSearch.isCursorVisible = true
        }

        // show keyboard
        binding.etSearch.postDelayed({
            binding.etSearch.isFocusable = true
            binding.etSearch.isFocusableInTouchMode = true
            KeyboardHelper.showKeyboard(binding.etSearch)
        }, 500)

        // The clear button is visible only while the field holds text.
        addDispose(e_2.textChangeEvents(binding.etSearch).observeOn(q71.a_2.a()).subscribe {
            binding.deleteIv.isVisible = it.text().isNotEmpty()
        })

        // 搜索完成事件
        addDispose(e_2.editorActionEvents(binding.etSearch).observeOn(q71.a_2.a()).subscribe {
            if (it.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                val searchKey = it.view().text.toString()
                // An empty key is ignored, and nothing is hidden or shown.
                if (searchKey.isEmpty()) return@subscribe
                binding.etSearch.isCursorVisible = false
                KeyboardHelper.hideKeyboard(this@SearchFriendActivity)
                showSearchFragment(searchKey)
            }
        })

        // 删除事件
        addDispose(e_2.textChangeEvents(binding.etSearch).skip(1L).observeOn(q71.a_2.a()).subscribe {
            if (it.text().toString().isEmpty() && supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                searchFragment = null
            }

        })
    }

    override fun onStop() {
        KeyboardHelper.hideKeyboardFrom(binding.etSearch)
        super.onStop()
    }

    override fun pageId(): String {
        return "search_friend"
    }


    override fun getLayout(): ActivitySearchFriendBinding {
        return ActivitySearchFriendBinding.inflate(layoutInflater)
    }

    @SuppressLint("CommitTransaction")
    private fun showSearchFragment(searchKey: String) {
        // The cached field is checked first, then the fragment manager by tag, so a fragment can
        // still be found if the field is null.
        var searchFragment = this.searchFragment ?: supportFragmentManager.findFragmentByTag("searchFriendFragment") as? SearchFriendFragment
        // A visible fragment only receives the new key. For example, searching "abc" creates a
        // fragment and makes the back stack one entry deep. Searching "abd" then reuses it.
        // Clearing the text pops the back stack back to zero.
        if (searchFragment?.isVisible == true) {
            searchFragment?.setSearchKey(searchKey)
            return
        }
        searchFragment = SearchFriendFragment.newInstance(searchKey)
        this.searchFragment = searchFragment
        // The fragment is added to the back stack so that the deletion subscription can remove it
        // with popBackStack.
        supportFragmentManager?.beginTransaction()
            ?.replace(R.id.Ia, searchFragment, "searchFriendFragment")
            ?.addToBackStack(null)
            ?.commit()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchFriendActivity::class.java))
        }
    }
}
