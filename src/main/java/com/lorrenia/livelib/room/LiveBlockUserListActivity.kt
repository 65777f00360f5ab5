/*
 * Lists the users blocked in a live room, with the room id and block type taken from intent extras
 * and passed to BlockUserPresenterImpl. onCreate closes the page when the room id is 0; otherwise
 * it sets up the views and asks the presenter for the list, and the presenter answers through the
 * BlockUserView methods. Block types 0 and 1 each pick their own title, empty message, count text
 * and unblock prompt, while other types get none of these. Rows come from BlockUserAdapter
 * followed by a NoMoreAdapter footer string, and removeUser drops rows one at a time, including
 * when a block expires.
 */
package com.lorrenia.livelib.room

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import bus.EventDispatcher
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R.drawable
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveBlockListResponse
import com.lorrenia.livelib.bean.LiveBlockUserInfo
import com.lorrenia.livelib.room.presenter.BlockUserPresenterImpl
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.onlinelib.R.string
import live.adapter.BlockUserAdapter
import live.adapter.NoMoreAdapter
import contract.BlockUserPresenter
import contract.BlockUserView
import dialogs.DialogUtils
import live.event.ManageModeEvent
import scheduler.RxSchedulers

class LiveBlockUserListActivity : MVPActivity<BlockUserPresenter, BlockUserView>(), BlockUserView, BlockUserAdapter.BlockUserCallback {

    /**
     * A null intent or a missing extra both give 0, which makes onCreate finish the page.
     */
    private val roomId: Long by lazy { intent?.getLongExtra("key_live_id", 0L) ?: 0L }
    /**
     * Only 0 and 1 have their own texts; a missing extra gives 0.
     */
    private val blockType: Int by lazy { intent?.getIntExtra("key_block_user_type", 0) ?: 0 }
    private val adapter = LegoAdapter()


    private val toolBar: Toolbar by bindView(R.id.Gd)
    private val ivExplain: View by bindView(R.id.F3)
    private val tvBlockUserCount: TextView by bindView(R.id.Td)
    private val contentContainer: ContentContainer by bindView(R.id.y0)
    private val recyclerView: RecyclerView by bindView(R.id.zb)
    private val vAddTo: View by bindView(R.id.Ld)
    private val vBlockHeadLayout: View by bindView(R.id.u)

    /**
     * Keeps the last response so the explain dialog can read its text later.
     */
    private var blockListResponse:LiveBlockListResponse? = null

    /**
     * Reading roomId and blockType here triggers their lazy reads of the intent.
     */
    override fun createPresenter(): BlockUserPresenter = BlockUserPresenterImpl(roomId, blockType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_block_user_list)
        // The return skips view setup and loading for a page that is already finishing.
        if (roomId == 0L) {
            finish()
            return
        }
        setupViews()
        loadData()
    }

    /**通知刷新和关闭页面*/
    private fun notifyRefreshAndClose(){
        // Posts ManageModeEvent with true before closing, so any subscribers can refresh.
        EventDispatcher.getInstance().post(ManageModeEvent(true))
        this@LiveBlockUserListActivity.finish()
    }

    private fun updateCountText(count:Int){
        when(blockType){
            // The count goes into a string chosen by block type; other types clear the text.
            0 -> tvBlockUserCount.text = ResourceUtils.formatString(string.O, count)
            1 -> tvBlockUserCount.text = ResourceUtils.formatString(string.e0, count)
            else -> tvBlockUserCount.text = ""
        }
    }

    /**展示说明弹窗*/
    private fun showExplainDialog(){
        // Does nothing when no response has arrived yet or it has no explain text.
        blockListResponse?.explain?.let {explain ->
            DialogUtils.createAlertDialog(
                this,
                null,
                explain,
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g),
                { dialog, _ -> dialog?.dismiss() }
            )?.show()
        }
    }

    /**展示解封弹窗*/
    private fun showUnblockDialog(info: LiveBlockUserInfo){
        var hint:String? = null
        when(blockType){
            0 -> hint = ResourceUtils.formatString(string.O0, info.stageName)
            1 -> hint = ResourceUtils.formatString(string.Q0, info.stageName)
        }

        // Unknown block types build no hint and show no dialog; confirming passes the row to
        // presenter.unblock.
        if (hint != null) {
            val builder = SMAlertDialog.Builder(this)
            builder.setMessage(hint)
            builder.setNegativeText(ResourceUtils.getString(com.lorrenia.common.R.string.a))
            builder.setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.M3))
            builder.setPositiveListener {  _, _ ->
                presenter.unblock(info)
            }
            builder.show()
        }
    }

    private fun loadData(){
        presenter.loadBlockList()
    }

    private fun setupViews(){
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        adapter.B(BlockUserAdapter(this))
        // Registered after BlockUserAdapter to render the trailing string item that showBlockList
        // adds.
        adapter.B(NoMoreAdapter())
        recyclerView.adapter = adapter

        ivExplain.setOnClickListener {
            showExplainDialog()
        }

        contentContainer.setWarningClickListener {
            presenter.loadBlockList()
        }

        contentContainer.setEmptyDrawable(drawable.w0)
        // Content, warning and empty states all get a white background.
        contentContainer.setBackgroundColor(Color.WHITE)
        contentContainer.setWarmingBackground(Color.WHITE)
        contentContainer.setEmptyBackground(Color.WHITE)
        when(blockType){
            0 -> {
                toolBar.title = ResourceUtils.getString(string.b0)
                contentContainer.setEmptyViewMsg(ResourceUtils.getString(string.F0))
            }
            1 -> {
                toolBar.title = ResourceUtils.getString(string.d0)
                contentContainer.setEmptyViewMsg(ResourceUtils.getString(string.G0))
            }
        }

        vAddTo.setOnClickListener {
            notifyRefreshAndClose()
        }
    }

    override fun onBlockExpired(item: LiveBlockUserInfo) {
        removeUser(item)
    }

    override fun onUnblockClick(item: LiveBlockUserInfo) {
        showUnblockDialog(item)
    }

    override fun removeUser(item: LiveBlockUserInfo) {
        // Runs on the main-thread scheduler, so callers on other threads can use it and adapter
        // changes still happen there.
        RxSchedulers.mainThread().scheduleDirect {
            try {
                // An item not in the list gives index -1, and remove then returns false, so
                // nothing changes; a null list returns early.
                val index = adapter.y()?.indexOf(item) ?: return@scheduleDirect
                if (adapter.y()?.remove(item) == true) {
                    adapter.notifyItemRemoved(index)
                    // The size still counts the footer string, so subtracting 1 gives the
                    // remaining users; for example, 3 users plus the footer make 4 items, and
                    // after one removal 3 items remain, giving a count of 2.
                    val count = (adapter.y()?.size ?: 0) - 1
                    updateCountText(count)
                    // Removing the last user gives a count of 0 and switches to the empty state.
                    if (count <= 0) {
                        showEmpty()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showEmpty() {
        contentContainer.showEmptyState()
    }

    override fun showApiError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    override fun showBlockList(data: LiveBlockListResponse) {
        blockListResponse = data
        contentContainer.showContentState()
        // The explain icon is shown only when the explain text is non-empty, which matches the
        // check in showExplainDialog.
        if (data.explain.isNullOrEmpty()) {
            ivExplain.visibility = View.GONE
        } else {
            ivExplain.visibility = View.VISIBLE
        }
        vBlockHeadLayout.visibility = View.VISIBLE
        val dataList = data.userList
        val count = dataList?.size ?: 0
        updateCountText(count)
        // For an empty or null list the count is set to 0 and the empty state is shown without
        // updating the adapter.
        if (dataList.isNullOrEmpty()){
            showEmpty()
            return
        }
        // Capacity is count + 1 to leave room for the footer string added after the users.
        val items = ArrayList<Any>(count + 1)
        items.addAll(dataList)
        items.add(ResourceUtils.getString(string.c0))
        adapter.u(items)
    }

    override fun showNetworkError(msg: String) {
        contentContainer.showWarningWithIcon(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter from the RecyclerView when the page is destroyed.
        recyclerView.adapter = null
    }

    companion object {

    }

}
