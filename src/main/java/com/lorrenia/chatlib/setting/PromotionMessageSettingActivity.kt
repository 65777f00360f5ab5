/*
 * Shows the promotion-message settings in a RecyclerView and writes them back. onCreate loads the
 * list from the chat API, keeps it in items and submits one SettingModel per entry. Each row click
 * sends the whole items list to the server. Both calls go through RxSchedulers.ioToMain and are
 * tied to the activity by addDisposable.
 */
package com.lorrenia.chatlib.setting

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chatapi.ChatApiClient
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.setting.bean.PromotionMessageSettingItem
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.quavarex.lego.LegoAdapter
import rx.RxSchedulers

/**
 * The promotion messages' settings (ChatRouter's link sm://message_no_disturb_setting, the silent-message tip's button,
 * PromotionMessageSettingManager): the kinds of promotion message from the server, one row each
 * ([PromotionMessageSettingComponent]); a row switched goes back to the server with the others as they now stand.
 */
class PromotionMessageSettingActivity : SMBaseActivity(), PromotionMessageSettingComponent.PromotionInteraction {
    /**
     * The component gets this activity as its PromotionInteraction, so row clicks come back to
     * onItemClick.
     */
    private val adapter = LegoAdapter().apply { B(PromotionMessageSettingComponent(this@PromotionMessageSettingActivity)) }
    /**
     * Empty until the load succeeds; a failed load only prints the error, leaving no rows and this
     * list empty.
     */
    private var items: List<PromotionMessageSettingItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_promotion_message_setting)
        findViewById<Toolbar>(R.id.y7).setNavigationOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.W0).apply {
            layoutManager = LinearLayoutManager(this@PromotionMessageSettingActivity)
            adapter = this@PromotionMessageSettingActivity.adapter
        }
        addDisposable(ChatApiClient.getService().getPromotionMessageSettings()
            .compose(RxSchedulers.ioToMain())
            .subscribe({ list ->
                items = list
                adapter.submitItems(list.map { PromotionMessageSettingComponent.SettingModel(it) })
            }, { it.printStackTrace() }))
    }

    override fun onItemClick(model: PromotionMessageSettingItem) {
        // Sends every item as it now stands, not just the clicked one; a success needs no further
        // step.
        addDisposable(ChatApiClient.getService().setPromotionMessageSettings(items)
            .compose(RxSchedulers.ioToMain())
            .subscribe({}, { it.printStackTrace() }))
    }
}
