/*
 * Fans-group inbox list used as a standalone page, backed by FansGroupMessagePresenter.
 * onCreateView nests the base fragment's view inside a layout that adds a toolbar. onViewCreated
 * then sets the title and the navigation action. Pressing navigation sends action 2 to the chat
 * interceptor, which InboxFansGroupMessageActivity handles by finishing.
 */
package com.lorrenia.chatlib.inbox.fansgroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.InboxBaseFragment
import com.lorrenia.chatlib.inbox.InboxBasePresenter
import com.lorrenia.chatlib.inbox.InboxMessageItem
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import presenter.FansGroupMessagePresenter

class InboxFansGroupMessageFragment :
    InboxBaseFragment<InboxBasePresenter, InboxMessageItem>() {
    private val mToolbar by bindFragmentView<Toolbar>(R.id.Yb)
    private val translucentTopBar by bindFragmentView<TranslucentTopBar>(R.id.Zb)

    /**
     * Read once on first access; it is null when there are no arguments or the key is absent.
     */
    override val pageSource: String? by lazy {
        arguments?.getString("from_page_source")
    }

    override fun createPresenter(): FansGroupMessagePresenter = FansGroupMessagePresenter()

    override fun isStandalonePage(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.K1, container, false)
        // The base fragment's view is added into this layout's t3 container, so the view returned
        // here is the wrapper and not the base view.
        view.findViewById<ViewGroup>(R.id.t3).addView(super.onCreateView(inflater, container, savedInstanceState))
        return view
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Runs after onCreateView, so the toolbar view already exists when these bindings are
        // first used.
        mToolbar.setTitle(SharedR.string.b6)
        mToolbar.setNavigationOnClickListener {
            // action 2 closes the hosting page
            getChatInterceptor()?.onChatIntercept(2)
        }
        getContentView().setBackgroundColor(ResourceUtils.getColor(SharedR.color.M1))
    }
}
