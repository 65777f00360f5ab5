/*
 * Opens a screen for choosing a friendship's top background. It hands over the header data as a
 * JSON string and a source label through the launching intent.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import databinding.FriendshipTopBgListBinding

class FriendshipTopBgListActivity : BaseActivity<FriendshipTopBgListBinding>() {

    override fun pageId(): String = ""

    override fun getLayout(): FriendshipTopBgListBinding =
        FriendshipTopBgListBinding.inflate(layoutInflater)

    companion object {
        const val KEY_FRIEND_SHIP_HEADER = "key_friend_ship_header"
        const val KEY_FRIEND_SHIP_SOURCE = "key_friend_ship_source"
        // Serializes the header bean with JsonUtils before putting it under
        // KEY_FRIEND_SHIP_HEADER, so the receiving side must parse that string back. The source
        // goes in unchanged under KEY_FRIEND_SHIP_SOURCE.
        fun start(
            context: Context,
            source: String,
            friendShipHeaderBean: FriendShipNewHeaderBean?
        ) {
            val i = Intent(context, FriendshipTopBgListActivity::class.java)
            i.putExtra(KEY_FRIEND_SHIP_HEADER, JsonUtils.toJson(friendShipHeaderBean))
            i.putExtra(KEY_FRIEND_SHIP_SOURCE, source)
            context.startActivity(i)
        }
    }
}
