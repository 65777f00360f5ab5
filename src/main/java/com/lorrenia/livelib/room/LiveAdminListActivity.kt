/*
 * Shows the anchor's room admin list for the room id in the intent extra, loaded through
 * LiveAdminViewModel and drawn by a LegoAdapter that holds a UserListAdapter. initData asks for
 * the list, initView sets up the header, the state layout and the RecyclerView, and initObserver
 * turns each adminList result into count text, rows, or an empty, network-error or message state.
 * A row's primary action asks for confirmation before removal, and its secondary action opens a
 * user info dialog whose callbacks lead to report, profile, chat or removal. Removal only calls
 * the ViewModel, so any change on screen arrives through adminList.
 */
package com.lorrenia.livelib.room

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.R.id
import com.lorrenia.quasato.user.model.UserModel
import live.adapter.UserListAdapter
import databinding.ActivityLiveAdminListBinding
import dialogs.DialogUtils
import router.LiveRouter
import live.LiveAdminViewModel

/**
 * 主播的房间管理员列表
 * - 支持移除管理员功能
 */
class LiveAdminListActivity : BaseActivity<ActivityLiveAdminListBinding>(),
    UserListAdapter.UserActionListener {

    private val adapter = LegoAdapter()
    private val viewModel: LiveAdminViewModel by lazy {
        ViewModelProvider(this).get(LiveAdminViewModel::class.java)
    }

    /**
     * A missing extra gives -1L, which is passed unchanged to both loadAdmins and removeAdmin.
     */
    private val roomId: Long by lazy { intent.getLongExtra("KEY_LIVE_ADMIN_ROOM_ID", -1L) }

    override fun initData() {
        super.initData()
        viewModel.loadAdmins(roomId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.includeHead.findViewById<TextView>(id.Z1).text = ResourceUtils.getString(R.string.Z4)
        binding.includeHead.findViewById<View>(id.U1).visibility = View.GONE
        binding.includeHead.findViewById<View>(id.q).setOnClickListener {
            finish()
        }

        binding.stateLayout.setEmptyViewMsg(ResourceUtils.getString(R.string.a5))
        binding.stateLayout.setWarningClickListener {
            // Retrying from the warning state reloads the same room.
            viewModel.loadAdmins(roomId)
        }
        adapter.B(UserListAdapter(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The loading state stays until the first adminList result replaces it with content, empty
        // or warning.
        binding.stateLayout.showLoadingIfHidden()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.adminList.observe(this, Observer {
            // The admin count header is shown only for successful results and hidden on any
            // failure.
            binding.lytAdminNum.visibility = if (it.isSuccessful) View.VISIBLE else View.GONE
            if (it.isSuccessful && it.data != null) {
                it.data?.let { pair ->
                    binding.tvAdminNum.text = ResourceUtils.formatString(R.string.Z0, pair.second.size, pair.first)
                    adapter.u(pair.second)
                }
                // An empty list is still handed to the adapter before the empty state is laid over
                // it.
                val isEmpty = it.data?.second?.isEmpty() == true
                if (isEmpty) {
                    binding.stateLayout.showEmptyState()
                } else {
                    binding.stateLayout.showContentState()
                }
            } else {
                // On failure, network errors show the icon warning with a fixed common string, and
                // other failures show the result's own message.
                if (it.isNetworkError) {
                    binding.stateLayout.showWarningWithIcon(ResourceUtils.getString(com.lorrenia.common.R.string.L))
                } else {
                    binding.stateLayout.showWarningMessage(it.message)
                }
            }
        })
    }


    override fun getPageName(): String {
        return LiveAdminListActivity::class.java.simpleName
    }

    override fun createBinding(): ActivityLiveAdminListBinding =
        ActivityLiveAdminListBinding.inflate(layoutInflater)

    override fun onPrimaryClick(model: UserListAdapter.UserModel2) {
        // Confirm dialog with no title: the positive button removes the admin and the negative
        // button only dismisses. If the dialog comes back null, nothing is shown.
        DialogUtils.createConfirmDialog(
            this,
            null,
            ResourceUtils.formatString(com.lorrenia.quasato.onlinelib.R.string.I0, model.userInfo.nickName),
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g),
            { _, _ -> removeAdmin(model) },
            ResourceUtils.getString(com.lorrenia.common.R.string.a),
            { dialog, _ -> dialog.dismiss() })?.show()
    }

    /**
     * Sends the room id and the row's userId; the list is not edited here.
     */
    private fun removeAdmin(model: UserListAdapter.UserModel2) {
        viewModel.removeAdmin(roomId, model.userId)
    }

    override fun onSecondaryClick(model: UserListAdapter.UserModel2) {
        val fragment = LiveUserInfoDialogFragment.create(model.userInfo, 3)
        fragment.setListener(object : LiveUserInfoDialogFragment.Listener {
            override fun onAnchorClick(anchorUid: String): Boolean {
                return false
            }

            override fun onUserClick(model: UserModel) {
            }

            override fun onReportClick(userId: String) {
                LiveRouter.openReport(this@LiveAdminListActivity, userId)
            }

            override fun onProfileClick(userId: String) {
                val logRecordBean = LogRecordBean("LiveAdminListActivity", "", 0)
                LiveRouter.openProfile(this@LiveAdminListActivity, userId, logRecordBean)
            }

            override fun onChatClick(userId: String) {
                LiveRouter.openChat(this@LiveAdminListActivity, userId)
            }

            // Ignores the userId argument and removes the user of the row that opened the dialog,
            // without the confirm dialog that onPrimaryClick shows.
            override fun onRemoveAdminClick(userId: String) {
                removeAdmin(model)
            }

        })
        // showSafely is called with a fixed tag on the activity's own fragment manager.
        fragment.showSafely(supportFragmentManager, "LiveUserInfoDialogFragment")
    }

    companion object {

    }

}
