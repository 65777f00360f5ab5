/*
 * Dialog that lists chat games in a four-column grid. During view setup it reads the last seen
 * banner JSON from UserStore and parses it as a list of MonsterEnterConfigBean. It keeps the
 * entries whose canShowEnter() is true and maps each one to a GameItem (type, icon, link), which
 * is handed to the adapter's q.
 */
package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.function.ChatGameComponent
import com.lorrenia.quasato.chatinterfacelib.bean.MonsterEnterConfigBean
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserStore
import xp.DialogChatGameBinding

/**
 * 聊天页游戏弹窗
 *
 */
class ChatGameFragment : MVVMBaseDialogFragment<DialogChatGameBinding>() {

    private val adapter: LegoAdapter = LegoAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogChatGameBinding {
        return DialogChatGameBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The layout manager is set only when the fragment has a context.
        context?.let { binding.recyclerView.layoutManager = GridLayoutManager(it, 4) }
        adapter.x(ChatGameComponent())
        binding.recyclerView.adapter = adapter
        val bannerJson: String = UserStore.getLastSeenBanner()
        val gson: Gson = Gsons.getGson()
        // Malformed JSON becomes null through runCatching, and so does a JSON null. In both cases
        // no items are added and nothing throws.
        val banners: List<MonsterEnterConfigBean>? = runCatching {
             gson.fromJson<List<MonsterEnterConfigBean>>(bannerJson, object : TypeToken<List<MonsterEnterConfigBean>>() {}.type)
        }.getOrNull()
        banners?.filter { it.canShowEnter() }?.map {
            ChatGameComponent.GameItem().apply {
                type = it.gameType
                imageUrl = it.icon
                link = it.monsterUrl
            }
        }?.let { items -> adapter.q(items) }
    }

}
