package com.lorrenia.quasato.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.detail.ui.repost.RepostImageContentFragment
import com.lorrenia.quasato.detail.ui.repost.RepostVideoContentFragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean

/**
 * A repost's content: the repost's own text over the text of the post it reposts. (The reposted
 * post's images or video belong to detail.ui.repost's RepostImageContentFragment and
 * RepostVideoContentFragment, which do not compile yet.)
 */
class RepostContentFragment : BaseContentFragment() {

    companion object {
        fun newInstance(tweetId: String, containerType: String?, logBean: TweetTrendLogBean?): RepostContentFragment =
            RepostContentFragment().apply { arguments = args(tweetId, containerType, logBean) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_detail_repost_content, container, false)

    override fun showTweet(tweet: TweetBean) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_repost_text).text = tweet.text
        view.findViewById<TextView>(R.id.tv_reposted_text).text = tweet.repost?.text
        val reposted = tweet.repost ?: return
        // The reposted post's pictures or video are added once; later loads only refresh the texts.
        if (childFragmentManager.findFragmentById(R.id.lyt_repost_media) != null) return
        val media = when (reposted.tweetType) {
            "image" -> RepostImageContentFragment.create(reposted, trendLogBean, containerType)
            "video" -> RepostVideoContentFragment.newInstance(reposted, trendLogBean, containerType)
            else -> return
        }
        childFragmentManager.beginTransaction().replace(R.id.lyt_repost_media, media).commitAllowingStateLoss()
    }
}
