/*
 * Screen that shows a sectioned list, a horizontal avatar strip and a search field, and sends
 * every user action to a presenter. It builds on MultiLoginBaseActivity, so a lost connection
 * covers it with the reconnect overlay. The companion starters put selected users, a group bean or
 * share and invite flags into the intent. onCreate passes that intent to
 * CreateConversationPresenter and calls loadInfo. The presenter drives the screen through the
 * GroupEditView callbacks: showList fills the main list, showMoreList fills the avatar strip,
 * setSaving toggles the action button and setRefreshing shows a loading view. Text edits, the
 * search key, keyword changes, scrolling near the end and the action button each call a presenter
 * method.
 */
package com.lorrenia.chatlib.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.connect.MultiLoginBaseActivity
import com.lorrenia.chatlib.group.edit.GroupEditPresenter
import com.lorrenia.chatlib.group.edit.GroupEditView
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.model.UserModel
import cz.KeyboardUtils
import md.SlideItemAnimator
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

class CreateConversationActivity : MultiLoginBaseActivity<GroupEditPresenter, GroupEditView>(), GroupEditView, SearchKeywordListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CreateConversationActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The list is stored as a parcelable array list under SELECTED_USER, and the presenter
         * reads it from the intent it receives.
         */
        fun startWithUsers(context: Context, selectedUserList: ArrayList<UserModel>) {
            val intent = Intent(context, CreateConversationActivity::class.java)
            intent.putParcelableArrayListExtra(SELECTED_USER, selectedUserList)
            context.startActivity(intent)
        }

        /**
         * Both flags default to false, so a plain group launch stores explicit false values.
         */
        fun startWithGroup(context: Context, group: GroupDetailBean, isShare: Boolean = false, isInvite: Boolean = false) {
            val intent = Intent(context, CreateConversationActivity::class.java)
            intent.putExtra(GROUP_BEAN, group)
            intent.putExtra(IS_SHARE, isShare)
            intent.putExtra(IS_INVITE, isInvite)
            context.startActivity(intent)
        }

        /**
         * Intent extra keys shared by the starters above.
         */
        private const val SELECTED_USER = "CREATE_CONVERSATION_SELECTED_USER"
        private const val GROUP_BEAN = "CREATE_CONVERSATION_GROUP_BEAN"
        private const val IS_SHARE = "CREATE_CONVERSATION_IS_SHARE"
        private const val IS_INVITE = "CREATE_CONVERSATION_IS_INVITE"
    }

    private val mToolbar by bindView<Toolbar>(R.id.y7)
    private val mContentContainer by bindView<ContentContainer>(R.id.T0)
    private val mAvatarContainer by bindView<RecyclerView>(R.id.n)
    private val mList by bindView<RecyclerView>(R.id.W0)
    private val mSearchIcon by bindView<ImageView>(R.id.N6)
    private val mSearchEdit by bindView<EditText>(R.id.n1)
    private val mActionBtn by bindView<TextView>(R.id.F)
    private val mApSearch by bindView<View>(R.id.M1)
    /**
     * Both adapters are created lazily, on first access in initViews.
     */
    private val avatarAdapter: AvatarListAdapter by lazy {
        AvatarListAdapter(this)
    }
    private val listAdapter by lazy {
        ChatSectionAdapter()
    }

    /**
     * Built on the first setRefreshing call, whichever value that call passes.
     */
    private val loadingView: LoadingView2 by lazy {
        LoadingView2(this)
    }

    private fun initViews() {
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        mContentContainer.setWarningMessage(ResourceUtils.getString(R.string.k1))
        mContentContainer.setWarningButtonText(ResourceUtils.getString(R.string.C4))
        // The warning button opens the warning deep link and closes this screen.
        mContentContainer.setWarningClickListener {
            DeeplinkRouter.route(this, DeepLinks.getWarningUrl())
            finish()
        }

        mActionBtn.setOnClickListener {
            presenter.refresh()
        }

        mList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mList.adapter = listAdapter
        mList.itemAnimator = SlideItemAnimator()
        mList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = mList.layoutManager as LinearLayoutManager
                // Loads more when the last visible item is within three of the end. For example,
                // with 20 items and last visible position 17, the check is 20 <= 20 and it fires.
                // It can fire again on each scroll callback while near the end.
                if (layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + 3) {
                    presenter.loadMore()
                }
            }
        })
        mAvatarContainer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAvatarContainer.adapter = avatarAdapter
        mAvatarContainer.itemAnimator = SlideItemAnimator()

        mSearchEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit passes the full current text to updateName; a null Editable is skipped.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                presenter.updateName(s.toString())
            }
        })

        mSearchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Empty text returns false, so the keyboard handles the key as usual. Non-empty
                // text is sent to updateAnnouncement, the keyboard is hidden and the event is
                // consumed.
                if ((mSearchEdit.text?.length ?: 0) <= 0) {
                    return@setOnEditorActionListener false
                }
                presenter.updateAnnouncement(mSearchEdit.text.toString())
                KeyboardUtils.hideKeyboard(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // The action button starts disabled and dimmed until the presenter enables it.
        setSaving(false)
    }


    override fun showGroupName(text: String?) {
        mActionBtn.text = text
    }

    override fun setTitle2(text: String) {
        mToolbar.title = text
    }

    override fun showList(models: List<Any>) {
        // Replaces the list contents, then switches the container to its empty state for an empty
        // list or to its content state otherwise.
        TaskExecutor.runDelayed({
            listAdapter.u(models)
            if (models.isEmpty()) {
                mContentContainer.showEmptyState()
            } else {
                mContentContainer.showContentState()
            }
        }, 0)
    }

    override fun showItem(item: Any) {
        item?.let {
            listAdapter.A(it)
        }
    }

    override fun setSaving(doing: Boolean) {
        // True enables the button at full opacity; false disables it and dims it to half.
        mActionBtn.isEnabled = doing
        if (doing) {
            mActionBtn.alpha = 1.0f
        } else {
            mActionBtn.alpha = 0.5f
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun createPresenter(): GroupEditPresenter {
        // The presenter is a CreateConversationPresenter, used through the GroupEditPresenter
        // type.
        return CreateConversationPresenter()
    }

    /**
     * Nothing extra is needed after a successful reconnect.
     */
    override fun onLoginCancelled() {
    }

    override fun onKeywordChanged(keyword: String?) {
        keyword?.let {
            presenter.updateDescription(it)
        }
    }

    override fun showMoreList(models: List<Any>) {
        runOnUiThread {
            // The search icon is hidden while the strip has items. After an update the strip
            // scrolls to the last one, e.g. 4 models scroll to position 3.
            if (models.isNotEmpty()) {
                mSearchIcon.visibility = View.GONE
            } else {
                mSearchIcon.visibility = View.VISIBLE
            }
            avatarAdapter.u(models)
            if (models.isNotEmpty()) {
                mAvatarContainer.smoothScrollToPosition(models.size - 1)
            }
        }
    }

    override fun showEmpty() {
        // The field is cleared only when it has text, since setText also fires the watcher and
        // would call updateName with an empty string.
        if (mSearchEdit.editableText.isNullOrEmpty().not()) {
            mSearchEdit.setText("")
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initViews, because the bound views are looked up in
        // it. The intent must be given to the presenter before loadInfo.
        setContentView(R.layout.chat_create_conversation)
        initViews()
        presenter.intent = intent
        presenter.loadInfo()
    }
}
