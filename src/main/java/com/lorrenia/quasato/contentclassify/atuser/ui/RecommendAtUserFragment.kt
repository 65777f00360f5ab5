/*
 * Shows recommended users as a paged list with pull-to-refresh turned off, using the same layout
 * and background attribute as the search results. The adapter's click callback asks the presenter
 * for the model behind the tapped user id and forwards it to the hosting activity through
 * AtUserListener.
 */
package com.lorrenia.quasato.contentclassify.atuser.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.user.model.BaseUserModel
import contract.AtUserListener
import contract.RecommendUserPresenter
import com.lorrenia.quasato.contentclassify.atuser.adapter.AtUserAdapter as UserAdapterBuilder
import com.lorrenia.quasato.contentclassify.atuser.component.AtUserComponent as MvpView

class RecommendAtUserFragment : BasePageFragment<BaseUserModel, PageView, RecommendUserPresenter>() {
    private var listener: AtUserListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background comes from a theme attribute, so it follows the light or dark style the
        // activity chose.
        mContentContainer.setBackgroundColor(ResourceUtils.getAttrColor(requireContext(), R.attr.topic_search_content_bg))
    }

    override fun createPresenter(): RecommendUserPresenter {
        return RecommendUserPresenter()
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun createAdapter(): LegoAdapter {
        val builder = UserAdapterBuilder()
        builder.userClickListener = (object : MvpView.UserClickListener {
            override fun onUserClick(userId: String?) {
                // A click whose id the presenter cannot match is dropped by the early return.
                val model = presenter.findRecommendUser(userId) ?: return
                listener?.onUserSelected(model)
            }
        })
        return builder
    }

    override val layoutId: Int
        get() = R.layout.layout_at_user_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the host only if the host implements AtUserListener;
        // otherwise it stays null and taps are ignored.
        if (context is AtUserListener) {
            listener = context
        }
    }

    companion object RecommendFragmentFactory {
        fun newInstance(): RecommendAtUserFragment {
            return RecommendAtUserFragment()
        }
    }
}
