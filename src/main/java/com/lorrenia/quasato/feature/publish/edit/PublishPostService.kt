package com.lorrenia.quasato.feature.publish.edit

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import bus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import service.CommunityService
import tweetevent.TweetPublishedEvent
import java.util.WeakHashMap

/**
 * The community pages' post service (service.CommunityService, which the community home asks
 * TheRouter for): it opens the post editor (PublishPostActivity) with the page's values as its
 * extras (community_id, community_name, source) for the page's result, and, while a page is
 * attached, tells it when a post was sent.
 */
class PublishPostService : CommunityService {

    private val attached = WeakHashMap<View, Disposable>()

    override fun attach(root: View, bottomOffset: Int, onPostSuccess: () -> Unit, onRefresh: () -> Unit) {
        attached.remove(root)?.dispose()
        attached[root] = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onPostSuccess() }
    }

    override fun detach(root: View) {
        attached.remove(root)?.dispose()
    }

    override fun openPostPage(fragment: Fragment, type: Int, params: Map<String, String?>) {
        val intent = Intent(fragment.requireContext(), PublishPostActivity::class.java)
        params.forEach { (key, value) -> intent.putExtra(key, value) }
        fragment.startActivityForResult(intent, type)
    }
}
