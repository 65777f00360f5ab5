/*
 * Shows a feed of search results for one keyword and one user id on top of TrendSubFragment, with
 * the fetching left to ProfileSearchFeedPresenter. newInstance stores the keyword, user id and
 * source in the arguments. onCreate reads the keyword and user id back, and createPresenter hands
 * them to the presenter.
 */
package com.lorrenia.quasato.profile.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import session.UserManager
import com.lorrenia.quasato.profile.presenter.ProfileSearchFeedPresenter
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.subpage.TrendSubFragment

class ProfileSearchResultFragment : TrendSubFragment() {

    companion object {
        /**
         * The source int is stored in the arguments, but this class never reads it back.
         */
        fun newInstance(keyWord: String?, uid: String?, source: Int): ProfileSearchResultFragment {
            val fragment = ProfileSearchResultFragment()
            val bundle = Bundle()
            bundle.putString("keyword", keyWord)
            bundle.putString("userId", uid)
            bundle.putInt("source", source)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var keyword: String? = null
    private var userId: String? = null
    /**
     * TextUtils.equals also returns true when both ids are null, so a missing userId with no
     * logged-in user skips preload as well.
     */
    override fun isSkipPreload(): Boolean {
        return TextUtils.equals(userId, UserManager.currentUserId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate, so any base-class onCreate work that calls
        // createPresenter already sees them.
        keyword = arguments?.getString("keyword")
        userId = arguments?.getString("userId")
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeRefreshLayout.isEnabled = false
    }

    override fun createPresenter(): TrendBasePresenter {
        // A missing keyword or user id becomes an empty string, because the presenter does not
        // take null.
        return ProfileSearchFeedPresenter(keyword ?: "", userId ?: "")
    }

}
