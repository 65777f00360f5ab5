/*
 * A TweetBaseAdapter for nearby-user items that passes the interaction and extra log parameters to
 * its base class. Its holders are PlaylistViewHolder instances created with the fixed page name
 * and playlist tag below.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TweetUserViewModel
import com.lorrenia.quasato.trend.viewholder.NearbyUserViewHolder
import com.lorrenia.quasato.trend.viewholder.PlaylistViewHolder

class NearbyUserAdapter(mInteraction: TweetBaseAdapter.TweetInteraction?, mExtraLogPrams: Map<String, Any>?)
    : TweetBaseAdapter<NearbyUserViewHolder, TweetUserViewModel>(mInteraction, mExtraLogPrams) {


    override fun createViewHolder(parent: ViewGroup): NearbyUserViewHolder {
        return PlaylistViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trend_nearby_user, parent, false),
            getLogPageName(),
            getPlaylistTag()
        )
    }

    /**
     * Constant values, read once for each holder created in createViewHolder.
     */
    fun getLogPageName(): String {
        return "nearby"
    }

    fun getPlaylistTag(): String {
        return "trend_nearby"
    }
}
