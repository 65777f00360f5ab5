package com.lorrenia.quasato.feature.publish.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.publish.edit.bean.CommunityItem
import com.lorrenia.quasato.feature.publish.edit.component.PublishCommunityComponent
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishCommunityViewModel
import com.quavarex.lego.LegoAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The post editor's community picker (its community button opens it for a result, with the
 * community picked so far, "extra_community_info"): the user's communities from the editor's
 * server (`community/user-community-list`) in the community rows (PublishCommunityComponent), the
 * picked one checked; a tapped row goes back to the editor as "extra_community_info". No file in
 * the first commit holds the page: it is written from the editor's call and the rows.
 */
class PublishCommunityListActivity : AppCompatActivity(), PublishCommunityComponent.CommunityClickListener {

    private val viewModel: PublishCommunityViewModel by viewModels()
    private val adapter = LegoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.addComponent(PublishCommunityComponent(this))
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
        val picked = intent.getParcelableExtra<CommunityItem>("extra_community_info")
        lifecycleScope.launch {
            val communities = try {
                withContext(Dispatchers.IO) { viewModel.getApiService().getCommunity("") }.list
            } catch (e: Exception) {
                emptyList()
            }
            adapter.submitItems(communities.map {
                PublishCommunityComponent.CommunityModel(it.id?.toString(), it, picked != null && it.id == picked.id)
            })
        }
    }

    override fun onCommunityClick(view: View, communityId: String?, item: CommunityItem?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_community_info", item))
        finish()
    }
}
