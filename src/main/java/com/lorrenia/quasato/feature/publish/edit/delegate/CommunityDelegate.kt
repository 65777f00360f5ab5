/*
 * Lets the user pick a community on the edit page and shows its title on the community button. A
 * click opens a community list screen with request code 4. It passes the current selection and the
 * ids of users and topics mentioned in the input delegate, and onActivityResult takes back the
 * chosen item. Code 8 events build an item from an id and title pair. The item is saved to and
 * restored from the value map under the communityItem key.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.publish.edit.PublishCommunityListActivity
import com.lorrenia.quasato.feature.publish.edit.bean.AtTopic
import com.lorrenia.quasato.feature.publish.edit.bean.AtUser
import com.lorrenia.quasato.feature.publish.edit.bean.CommunityItem
import com.lorrenia.quasato.shared.resource.R
import databinding.PublishEditBinding
import json.JsonConverter

/**
 * 社区话题的响应事件
 */
class CommunityDelegate(
    private val context: Context,
    private val binding: PublishEditBinding,
    delegateManager: DelegateManager,
) : BaseDelegate(delegateManager, KEY) {

    private var count: Int? = null

    private var communityItem: CommunityItem? = null

    private fun refreshTitle() {
        // With no item selected, the button falls back to the default community title string.
        if (communityItem != null) {
            binding.communityTitle.text = communityItem?.title
        } else {
            binding.communityTitle.text = ResourceUtils.getString(R.string.publish_community_default_title)
        }
    }

    companion object KEY : DelegateManager.DelegateKey<CommunityDelegate>

    init {
        binding.communityAction.setOnClickListener { v ->
            delegateManager.run {
                // While a repost is submitting, the click is ignored and nothing is launched.
                if (hasRepostSubmitting()) return@setOnClickListener
            }
            val intent = Intent(context, PublishCommunityListActivity::class.java)
            intent.putExtra("extra_community_info", communityItem)
            try {
                // User and topic ids are sent as a Pair inside a bundle; if reading the input
                // delegate throws, the extra is left out and the screen still opens.
                val value = getDelegate<InputDelegate>(InputDelegate.Factory).getValueMap()
                val atUser = (value?.get("atUsers") as? Set<AtUser>)
                val atTopic = (value?.get("atTopics") as? Set<AtTopic>)
                val topicIds = atTopic?.map { it.id }?.toSet()
                val timeStampUserIds = atUser?.map { it.id }?.toSet()
                intent.putExtra("extra_community_TAG", bundleOf("tags_and_rel_user_ids" to Pair(timeStampUserIds,topicIds)))
            }catch (e:Exception){
            }
            (context as? Activity)?.startActivityForResult(intent, 4)
        }

        observeData<Pair<*, *>?>(8) {
            // The first element is an id string parsed to Long; for example, ("42", "Travel")
            // gives id 42 and title Travel. A null payload still creates an item, with a null id
            // and title.
            communityItem = CommunityItem((it?.first as String?)?.toLong(), it?.second as String?, null, null)
            refreshTitle()
        }

        observeData<Int?>(10) {
            count = it
            refreshTitle()
        }
    }

    override fun extractValue(valueMap: Map<String, Any?>): Any? {
        (valueMap["communityItem"] as? Any)?.run {
            // Round-tripping through JSON turns whatever object was saved under communityItem into
            // a CommunityItem; if the key is absent, the current item and title are left as they
            // are.
            communityItem = JsonUtils.parseJson(JsonConverter.toJson(this), CommunityItem::class.java)
            communityItem?.run {
                binding.communityTitle.text = this.title
            }
        }

        return communityItem
    }

    override fun getValueMap(): Map<String, Any?>? {
        // With no item selected, this returns null, so nothing is saved for this delegate.
        return communityItem?.let { mapOf("communityItem" to it) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result keeps the previously selected item.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            communityItem = data?.getParcelableExtra("extra_community_info")
            refreshTitle()
        }
    }
}
