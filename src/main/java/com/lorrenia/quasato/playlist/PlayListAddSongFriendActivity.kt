/*
 * Hosts PlayListAddSongFriendAllFragment inside fl_list. It forwards the playlist id, list type
 * and parent page source that start() put into the intent, and shows a fixed title with the search
 * icon hidden.
 */
package com.lorrenia.quasato.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.fragment.PlayListAddSongFriendAllFragment

class PlayListAddSongFriendActivity : SMBaseActivity() {

    companion object {
        /**
         * A null context returns without launching. The three extra keys must match the ones
         * onCreate reads back.
         */
        fun start(context: Context?, playListId: Long, listType: Int, pageParentSource: String) {
            context ?: return
            val intent = Intent(context, PlayListAddSongFriendActivity::class.java)
            intent.putExtra("play_list_id", playListId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("page_parent_source", pageParentSource)
            context.startActivity(intent)
        }
    }

    private val backIv : ImageView by bindView(R.id.back_iv)
    private val title : TextView by bindView(R.id.title_tv)
    private val searchIv : ImageView by bindView(R.id.search_iv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_list_mutual)
        backIv.setOnClickListener{ onBackClicked(it) }
        searchIv.setVisibility(View.GONE)
        title.text = ResourceUtils.getString(R.string.playlist_square_title)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Missing extras fall back to 0L, 0 and an empty source string, so the fragment always
        // receives non-null values.
        val playListId = intent.getLongExtra("play_list_id", 0L)
        val listType = intent.getIntExtra("extra_list_type", 0)
        val pageSource = intent.getStringExtra("page_parent_source") ?: ""
        // commitAllowingStateLoss does not throw if the state was already saved, but in that case
        // the transaction can be lost.
        fragmentTransaction.add(R.id.fl_list, PlayListAddSongFriendAllFragment.newInstance(playListId, listType, pageSource)).commitAllowingStateLoss()
    }

    /**
     * Back simply closes this screen.
     */
    private fun onBackClicked(view: View) {
        finish()
    }

}
