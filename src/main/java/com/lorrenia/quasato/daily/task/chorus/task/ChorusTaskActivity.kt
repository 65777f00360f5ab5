/*
 * Screen that hosts the chorus task list. During initView it adds a ChorusTaskFragment with an
 * empty key into fragment_container. It then wires debounced clicks: the navigation button goes
 * back and the search button opens the community search deep link.
 */
package com.lorrenia.quasato.daily.task.chorus.task

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.starmakerapp.R
import databinding.ChorusTaskBinding
import router.CommunityRouter
import router.DeepLinkRouter

class ChorusTaskActivity : BaseActivity<ChorusTaskBinding>() {
    override fun getLayout(): ChorusTaskBinding {
        return ChorusTaskBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        addTaskFragment()
        bindClickListeners()
    }

    private fun addTaskFragment() {
        supportFragmentManager.beginTransaction().apply {
            val fragment = ChorusTaskFragment.newInstance("")
            // The fragment's class name is its tag, so the same class can be looked up later by
            // that name.
            add(R.id.fragment_container, fragment, fragment.javaClass.name)
            // RESUMED is the highest cap, so the fragment's lifecycle follows the activity with no
            // limit.
            setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }.commit()
    }

    private fun bindClickListeners() {
        binding.navigationBtn.setOnDebouncedClick(::navigateBack)
        binding.searchBtn.setOnDebouncedClick(::openSearch)
    }

    private fun navigateBack() {
        onBackPressed()
    }

    private fun openSearch() {
        DeepLinkRouter.open(this, CommunityRouter.buildSearchUrl())
    }


}
