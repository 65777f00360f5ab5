/*
 * Holds a live room's chat messages for a RecyclerView and picks a view holder for each kind of
 * message. Messages either go straight into the shown list through addMessage and addMessages, or
 * wait in a separate cache through addCache until flushCache or the next addMessages moves them
 * over. getItemViewType turns each message into a number, onCreateViewHolder maps that number to a
 * holder and binding, and onBindViewHolder hands the message to the holder. Each change to the
 * shown list is reported to AtUserModel. Every holder's highlighted flag is set from whether the
 * current user created the room.
 */
package com.lorrenia.livelib.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.livelib.bean.ChatAnnouncementNoticeMsg
import com.lorrenia.livelib.bean.ChatGuideNotifyMsg
import com.lorrenia.livelib.bean.ChatMessageNotifyMsg
import com.lorrenia.livelib.bean.ChatSystemNotifyMsg
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.livelib.room.holder.LiveChatActionGiftBlindRewardHolder
import com.lorrenia.livelib.room.holder.LiveChatActionGiftBlindRewardLuckyHolder
import com.lorrenia.livelib.room.holder.LiveChatActionGiftBoxHolder
import com.lorrenia.livelib.room.holder.LiveChatActionGiftBoxRebateHolder
import com.lorrenia.livelib.room.holder.LiveChatActionGiftHolder
import com.lorrenia.livelib.room.holder.LiveChatActionHolder
import com.lorrenia.livelib.room.holder.LiveChatActionLuckNumGiftHolder
import com.lorrenia.livelib.room.holder.LiveChatAnnouncementMsgHolder
import com.lorrenia.livelib.room.holder.LiveChatGifHolder
import com.lorrenia.livelib.room.holder.LiveChatGuideFollowHolder
import com.lorrenia.livelib.room.holder.LiveChatGuideHolder
import com.lorrenia.livelib.room.holder.LiveChatGuideMsgHolder
import com.lorrenia.livelib.room.holder.LiveChatJoinRoomMsgHolder
import com.lorrenia.livelib.room.holder.LiveChatMessageNotifyHolder
import com.lorrenia.livelib.room.holder.LiveChatNormalHolder
import com.lorrenia.livelib.room.holder.LiveChatSystemMsgHolder
import com.lorrenia.livelib.room.holder.LiveGameCommonNotifyHolder
import com.lorrenia.livelib.room.holder.LiveHouseChatFollowAnchorHolder
import com.lorrenia.livelib.room.holder.LiveMultiChatActionGiftHolder
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.user.UserManager

import java.util.ArrayList
import java.util.LinkedList

import liveroom.RoomManager

import atuser.AtUserModel

import databinding.ItemChatActionBinding
import databinding.ItemChatActionGiftBinding
import databinding.ItemLiveChatAnnouncementBinding as ItemChatAnnouncementMsgBinding
import databinding.ItemChatBlindRewardBinding
import databinding.ItemChatBlindRewardLuckyBinding
import databinding.ItemChatFollowAnchorBinding
import databinding.ItemChatGameNotifyBinding
import databinding.ItemChatGifBinding
import databinding.ItemChatGiftBoxBinding
import databinding.ItemChatGiftBoxRebateBinding
import databinding.ItemChatGuideBinding
import databinding.ItemChatGuideFollowBinding
import databinding.ItemChatGuideMsgBinding
import databinding.ItemChatJoinRoomBinding
import databinding.ItemChatMessageNotifyBinding
import databinding.ItemChatNormalBinding
import sz.LiveChatSystemMsgBinding as ItemChatSystemMsgBinding
import databinding.ChatMultiGiftBinding

class LiveChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
    }

    /**
     * listLock is taken only by addMessages, and cacheLock is taken only by addCache.
     */
    private val listLock = Object()
    private val cacheLock = Object()
    /**
     * Declared as a var because flushCache may replace it with a subList view of its newer half.
     */
    private var messages: MutableList<RoomChatMsgBean> = ArrayList()
    /**
     * Holds messages back from display; addCache keeps at most 120 of them by dropping the oldest.
     */
    private val cacheList: MutableList<RoomChatMsgBean> = LinkedList()
    /**
     * Computed once at construction by comparing the room's creator uid with the current user's
     * uid, so every holder this adapter creates gets the same highlighted value.
     */
    private var isCreator: Boolean
    private val inflater: LayoutInflater

    private fun onMessagesChanged() {
        AtUserModel.notifyChanged(messages)
    }

    init {
        isCreator = RoomManager.getRoom().liveModel?.creatorUid == UserManager.getUid()
        inflater = LayoutInflater.from(AppContextHolder.getContext())
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Notify payloads of the four listed classes take priority over chatType. Otherwise, chatType
     * 300 uses chatActionType and chatType 400 uses chatGuideType. For example, chatType 300 with
     * chatActionType 304 yields 304 and a LiveChatActionGiftHolder. A payload of any other class
     * falls through to the chatType rules.
     */
    override fun getItemViewType(position: Int): Int {
        val data = messages[position]
        data.msgNotifyData?.apply {
            when (this) {
                is ChatSystemNotifyMsg -> return 201
                is ChatMessageNotifyMsg -> return 500
                is ChatAnnouncementNoticeMsg -> return 203
                is ChatGuideNotifyMsg -> return 202
            }
        }

        // action and guide messages are laid out by their sub-type
        return when (data.chatType) {
            300 -> {
                data.chatActionType
            }
            400 ->{
                data.chatGuideType
            }
            else -> {
                data.chatType
            }
        }
    }

    fun addCache(cacheBean: RoomChatMsgBean) {
        synchronized(cacheLock){
            // At 120 entries the head, which is the oldest, is removed before adding, so addCache
            // never grows the cache past 120.
            if (cacheList.size >= 120) {
                cacheList.removeAt(0)
            }
            cacheList.add(cacheBean)
        }
    }

    /**
     * Each item goes through addCache on its own, so the cap applies item by item and only the
     * newest 120 remain in the cache.
     */
    fun addAllCache(caches: List<RoomChatMsgBean>) {
        caches.forEach {
            addCache(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder is typed as a BaseLiveChatHolder, so each of
        // those rows is bound with its message.
        if (holder is BaseLiveChatHolder<*>) {
            holder.bindMessage(messages[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types without a branch fall back to LiveChatNormalHolder. Type 313 reuses the action
        // gift binding but with its own holder.
        val holder: BaseLiveChatHolder<*> = when (viewType) {
            101 -> {
                LiveChatGifHolder(ItemChatGifBinding.inflate(inflater, parent, false))
            }
            200, 201 -> {
                LiveChatSystemMsgHolder(ItemChatSystemMsgBinding.inflate(inflater, parent, false))
            }
            202 -> {
                LiveChatGuideMsgHolder(ItemChatGuideMsgBinding.inflate(inflater, parent, false))
            }
            203 -> {
                LiveChatAnnouncementMsgHolder(ItemChatAnnouncementMsgBinding.inflate(inflater, parent, false))
            }
            500 -> {
                LiveChatMessageNotifyHolder(ItemChatMessageNotifyBinding.inflate(inflater, parent, false))
            }
            301 -> {
                LiveChatJoinRoomMsgHolder(ItemChatJoinRoomBinding.inflate(inflater, parent, false))
            }
            302, 303, 305 -> {
                LiveChatActionHolder(ItemChatActionBinding.inflate(inflater, parent, false))
            }
            304 -> {
                LiveChatActionGiftHolder(ItemChatActionGiftBinding.inflate(inflater, parent, false))
            }
            306 -> {
                LiveChatActionGiftBoxHolder(ItemChatGiftBoxBinding.inflate(inflater, parent, false))
            }
            307 -> {
                LiveChatActionGiftBoxRebateHolder(ItemChatGiftBoxRebateBinding.inflate(inflater, parent, false))
            }
            309 -> {
                LiveMultiChatActionGiftHolder(ChatMultiGiftBinding.inflate(inflater, parent, false))
            }
            310 -> {
                LiveChatActionGiftBlindRewardHolder(ItemChatBlindRewardBinding.inflate(inflater, parent, false))
            }
            311 -> {
                LiveChatActionGiftBlindRewardLuckyHolder(ItemChatBlindRewardLuckyBinding.inflate(inflater, parent, false))
            }
            313 -> {
                LiveChatActionLuckNumGiftHolder(ItemChatActionGiftBinding.inflate(inflater, parent, false))
            }
            401 -> {
                LiveChatGuideFollowHolder(ItemChatGuideFollowBinding.inflate(inflater, parent, false))
            }
            402, 403, 404 -> {
                LiveChatGuideHolder(ItemChatGuideBinding.inflate(inflater, parent, false))
            }
            600 -> {
                LiveGameCommonNotifyHolder(ItemChatGameNotifyBinding.inflate(inflater, parent, false))
            }
            700 -> {
                LiveHouseChatFollowAnchorHolder(ItemChatFollowAnchorBinding.inflate(inflater, parent, false))
            }
            else -> {
                LiveChatNormalHolder(ItemChatNormalBinding.inflate(inflater, parent, false))
            }
        }
        holder.highlighted = isCreator
        return holder
    }

    /**
     * Removes the oldest row before appending once the list holds 120. With 120 items, index 0 is
     * removed, 119 remain, and the new message is inserted at index 119. This method takes no lock
     * itself.
     */
    fun addMessage(content: RoomChatMsgBean) {
        if (messages.size >= 120) {
            messages.removeAt(0)
            notifyItemRemoved(0)
        }
        messages.add(content)
        notifyItemInserted(messages.size - 1)
        onMessagesChanged()
    }

    /**
     * Flushes the cache first, so held-back messages land before the new batch, then appends each
     * message through addMessage. As a result, onMessagesChanged runs once per message and once
     * more at the end.
     */
    fun addMessages(contents: List<RoomChatMsgBean>) {
        synchronized(listLock) {
            flushCache()
            contents.forEach { message ->
                if (messages.size >= 120) {
                    messages.removeAt(0)
                    notifyItemRemoved(0)
                }
                addMessage(message)
            }
            onMessagesChanged()
        }
    }

    /**
     * Empties both the cache and the shown list and redraws everything, so AtUserModel receives an
     * empty list.
     */
    fun clearAll() {
        cacheList.clear()
        messages.clear()
        notifyDataSetChanged()
        onMessagesChanged()
    }

    /**
     * Appends cached messages in arrival order and empties the cache. If the result reaches 120,
     * only the newer half is kept. For example, 100 shown plus 40 cached gives 140, which is cut
     * to indices 70 through 139, leaving 70.
     */
    fun flushCache() {
        if (cacheList.size > 0) {
            messages.addAll(cacheList)
            cacheList.clear()
            if (messages.size >= 120) {
                // subList returns a view backed by the combined list, and that view becomes
                // messages.
                messages = messages.subList(messages.size / 2, messages.size)
            }
            // A full refresh is used because rows were appended and may also have been dropped
            // from the front.
            notifyDataSetChanged()
            onMessagesChanged()
        }
    }
}
