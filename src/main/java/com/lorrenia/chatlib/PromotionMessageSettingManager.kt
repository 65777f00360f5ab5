/*
 * Inserts a one-time local tip into a conversation when an incoming message marked as silent
 * arrives, at most once per target id. Messages reach handleMissive from two sources, both
 * registered when the object is first accessed: list events on the event bus and the chat
 * manager's missive-list listener. The targets that already got a tip are loaded lazily from a
 * JSON string in UserStore and saved back each time a new one is added.
 */
package com.lorrenia.chatlib

import bus.EventBus

import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.ChatManager
import chatkit.parseMessageExtra
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.RecvStatus
import com.lorrenia.imsdk.entity.SendStatus
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore

import imevent.MissiveListEvent as ChatUpdateEvent


import im.callback.MissiveListListener as SvgaCallback

import router.CommunityRouter

/**
 * 营销消息免打扰提示
 * 收到静默类型的消息时，向该会话插入一条提示消息，每个用户只发送一次
 */
object PromotionMessageSettingManager {

    /**
     * The list is parsed once, on first use. If parsing throws, it starts empty, so targets
     * recorded earlier are no longer known.
     */
    val tipSentUserList: MutableList<Long> by lazy {
        try {
            Gsons.get().fromJson<MutableList<Long>>(
                UserStore.tipSentUserListJson,
                object : TypeToken<List<Long>>() {}.type
            )
        } catch (error: Exception) {
            mutableListOf()
        }
    }

    init {
        // Bus events can hold entries of other types; only MissiveEntity items are handled, on the
        // scheduler passed to observeOn.
        EventBus.getInstance()
            .toObservable(ChatUpdateEvent::class.java)
            .observeOn(z71.a_2.b())
            .subscribe { event ->
                event.missives.forEach {
                    (it as? MissiveEntity)?.let { missive ->
                        handleMissive(missive)
                    }
                }
            }

        // A null list and null entries are skipped. A message seen through both sources is only
        // tipped once, because of the isNotTipSent check.
        ChatManager.instance().addMissiveListener(object : SvgaCallback {
            override fun onMissiveListLoaded(missives: List<MissiveEntity?>?) {
                missives.orEmpty().filterNotNull().forEach {
                    handleMissive(it)
                }
            }
        })
    }

    private fun handleMissive(missiveEntity: MissiveEntity) {
        // Outgoing messages never trigger a tip, and neither do messages whose extra does not
        // parse to a value.
        if (missiveEntity.direction == MessageDirection.SEND) return
        val extra = parseMessageExtra(missiveEntity) ?: return

        // A null silentType counts as 0, so only a present non-zero value qualifies. For example,
        // silentType 2 for target 42, not yet in the list, inserts a tip and records 42.
        if ((extra.silentType ?: 0) != 0 && isNotTipSent(missiveEntity.targetId)) {
            //静默消息且未发送过提示时插入提示
            sendSilentTip(missiveEntity)
            markTipSent(missiveEntity.targetId)
        }
    }

    private fun isNotTipSent(targetId: Long): Boolean {
        return !tipSentUserList.contains(targetId)
    }

    private fun sendSilentTip(missiveEntity: MissiveEntity) {
        // Combines the current milliseconds shifted left 16 bits with the low 16 bits of nanoTime;
        // for example, millis 1 and nanoTime 0x12345 give 0x10000 or 0x2345 = 0x12345.
        val clientSeq = (System.currentTimeMillis() shl 16) or (System.nanoTime() and 0xffff)
        val contentEntity = NotifyContentEntity(
            ResourceUtils.getString(R.string.chat_silent_message_tip)
        )
        val status = RecvStatus(0).apply {
            msgBoxFlag = true
            setSentFlag(true)
        }
        // The extra, stored as JSON, carries the button label and the deeplink returned by
        // CommunityRouter.promotionMessageSettingDeeplink.
        val extra = Gsons.get().toJson(MessageExtra().apply {
            button = ResourceUtils.getString(R.string.chat_silent_message_button)
            deeplink = CommunityRouter.promotionMessageSettingDeeplink()
        })
        // Built as an incoming notify-type message with the triggering message's target id,
        // category and user, so it shows up in the same conversation.
        val tipMissive = MissiveEntity(
            -clientSeq, //本地生成的负数 id
            clientSeq,
            missiveEntity.targetId,
            missiveEntity.category,
            missiveEntity.targetId,
            MessageDirection.RECV,
            missiveEntity.user,
            im.ContentTypes.typeOf(NotifyContentEntity::class.java),
            contentEntity,
            extra
        ).apply {
            // One past the triggering message's seq and sortSeq, so the tip sorts after it.
            seq = missiveEntity.seq + 1L
            sortSeq = missiveEntity.sortSeq + 1L
            this.status = SendStatus.of(2)
            recvStatus = status
        }
        tipMissive.localSeq = clientSeq
        // The insert is started without waiting for its result, and handleMissive marks the target
        // right after this returns.
        ChatManager.instance().insertMissive(tipMissive).subscribeQuietly()
    }

    /**
     * Adds the target only if it is absent, then writes the whole list to UserStore as JSON so the
     * next lazy load sees it.
     */
    private fun markTipSent(targetId: Long) {
        val tipList = tipSentUserList.apply {
            if (!contains(targetId)) {
                add(targetId)
            }
        }
        UserStore.tipSentUserListJson = Gsons.get().toJson(tipList)
    }
}
