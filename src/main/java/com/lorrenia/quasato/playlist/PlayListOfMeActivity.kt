/*
 * Hosts a playlist screen for one user and list type, both read from the intent extras that start
 * fills in. onCreate sets the layout, configures the header from those extras, then places a
 * PlayListOfMeFragment in the container and keeps a reference to it. The more button appears only
 * on the signed-in user's own lists. It opens a dialog whose first item starts a manager screen
 * for a result. onActivityResult then hands the returned id list to the fragment, and request
 * codes 1000 and 1001 choose which fragment method receives it.
 */
package com.lorrenia.quasato.playlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.fragment.PlayListOfMeFragment
import user.UserManager

/**
 * 播放列表展示界面
 */
class PlayListOfMeActivity : SMBaseActivity() {

    private val backIv: ImageView by bindView(R.id.back_iv)
    private val title: TextView by bindView(R.id.title_tv)
    private val ivMore: ImageView by bindView(R.id.search_iv)

    /**
     * Kept so that onActivityResult can hand returned ids to the same fragment instance that
     * onCreate placed in the container.
     */
    private var fragment: PlayListOfMeFragment? = null

    override fun getPageName(): String {
        if (intent?.getStringExtra("play_list_type") == "collect") {
            return "profile_mine_playlist"
        }
        return "profile_mine_playlist"
    }

    override fun registerNotifier() {
    }

    private fun initViews() {
        backIv.setOnClickListener {
            finish()
        }
        ivMore.setImageResource(R.drawable.icon_more_gray)
        // These extras are the ones put by start. A missing user_name falls back to an empty
        // string, so the visitor titles still format.
        val playListType = intent?.getStringExtra("play_list_type")
        val visitUserId = intent?.getStringExtra("uid")
        val userName = intent?.getStringExtra("user_name") ?: ""
        // The list counts as the user's own when uid matches the signed-in user. The four branches
        // below pick the title; for example, another user's collect list gets
        // playlist_of_my_favorite_visitor with their name.
        val isMyPlayList = visitUserId == UserManager.getUserId()
        if (isMyPlayList) {
            if (playListType == "collect") {
                title.text = ResourceUtils.getString(R.string.playlist_of_my_favorite)
            } else {
                title.text = ResourceUtils.getString(R.string.playlist_of_my)
            }
        } else {
            if (playListType == "collect") {
                title.text = ResourceUtils.getString(R.string.playlist_of_my_favorite_visitor, userName)
            } else {
                title.text = ResourceUtils.getString(R.string.playlist_of_my_visitor, userName)
            }
        }

        // Managing is offered only on the user's own lists, and the visitor view hides the button
        // completely.
        ivMore.visibility = if (visitUserId == UserManager.getUserId()) View.VISIBLE else View.GONE
        ivMore.setOnClickListener {
            showManageDialog(playListType)
        }
    }

    /**
     * Only item 0 does anything, and only for the types collect and my; any other item or type
     * launches nothing. Request codes 1001 and 1000 are matched again in onActivityResult.
     */
    private fun showManageDialog(playListType: String?) {
        val managerString = ResourceUtils.getStringArray(R.array.my_playlist_manager)
        val dialog = SMAlertDialog.Builder(this)
                .setItems(managerString) { dialog, which ->
                    if (which == 0) {//管理
                        if (playListType == "collect") {
                            PlayListOfMyCollectionManagerActivity.start(this@PlayListOfMeActivity, 1001)
                        } else if (playListType == "my") {
                            PlayListOfMeManagerActivity.start(this@PlayListOfMeActivity, 1000)
                        }
                    }
                }
                .create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Any result other than RESULT_OK stops here, so leaving a manager screen without a result
     * leaves the fragment unchanged. A null or empty playlist_sort_ids list also returns early.
     * Code 1000 uses removePlayListsAndSync, code 1001 uses removePlayLists, and other codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1000 -> {
                val idsToDelete = data?.getStringArrayListExtra("playlist_sort_ids")
                if (idsToDelete.isNullOrEmpty()) return
                fragment?.removePlayListsAndSync(idsToDelete)
            }
            1001 -> {
                val idsToDelete = data?.getStringArrayListExtra("playlist_sort_ids")
                if (idsToDelete.isNullOrEmpty()) return
                fragment?.removePlayLists(idsToDelete)
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_list_my_add_favorite)
        initViews()
        // Created after initViews, with a new instance on every onCreate. replace swaps out
        // whatever is in fl_container, and commitAllowingStateLoss lets the commit go ahead even
        // after state has been saved.
        fragment = PlayListOfMeFragment.newInstance()
        fragment?.let {
            supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, it)
                    ?.commitAllowingStateLoss()
        }
    }

    companion object {
        //"my" 我的  "collect" 收藏
        fun start(context: Context?, playListType: String, uid: String, name: String) {
            // A null context skips startActivity, so nothing opens. playListType is expected to be
            // my or collect, to match the checks above.
            val intent = Intent(context, PlayListOfMeActivity::class.java)
            intent.putExtra("play_list_type", playListType)
            intent.putExtra("uid", uid)
            intent.putExtra("user_name", name)
            context?.startActivity(intent)
        }
    }

}
