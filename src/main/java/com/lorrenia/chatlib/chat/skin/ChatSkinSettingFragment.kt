/*
 * Shows chat skins in a three-column grid whose last item spans the full row, and lets the user
 * apply or remove a skin through a preview dialog. The presenter holds the current skin id, and
 * the fragment reads it for click routing, item display and sorting. The params object carries the
 * family and group ids plus a callback that, when called, updates the tip text and the presenter's
 * current id.
 */
package com.lorrenia.chatlib.chat.skin

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.skin.bean.ChatSkinItem
import com.lorrenia.chatlib.chat.skin.component.ChatSkinComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import image.ImageLoader
import threading.ThreadUtils
import contract.ChatSkinSettingPresenter
import contract.ChatSkinSettingView
import presenter.ChatSkinSettingParams
import databinding.DialogCurrentSkinPreviewBinding
import databinding.DialogOtherSkinPreviewBinding

class ChatSkinSettingFragment :
    BasePageFragment<ChatSkinItem, ChatSkinSettingView, ChatSkinSettingPresenter>(),
    ChatSkinSettingView {

    private val mLytRefresh: SwipeRefreshLayout by bindView(R.id.gb)
    private val tipText: TextView by bindView(R.id.De)

    private val skinClickListener = object : ChatSkinComponent.OnSkinClickListener {
        override fun onSkinClick(bean: ChatSkinItem) {
            // A tap on the skin already in use opens the removal dialog, and any other skin opens
            // the apply dialog.
            if (bean.id == getCurrentChatSkinId()) {
                showCurrentSkinDialog(bean)
            } else {
                showOtherSkinDialog(bean)
            }
        }
    }

    /**
     * Passing a lambda instead of a string lets the component ask for the id on demand, so it
     * follows changes made through setCurrentSkinId.
     */
    private val skinComponent = ChatSkinComponent(skinClickListener) {
        getCurrentChatSkinId()
    }

    override fun getLayoutResId(): Int = R.layout.E1

    override fun createAdapter(): LegoAdapter =
        LegoAdapter().apply {
            x(skinComponent)
        }


    override fun createLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The last adapter position takes all three spans, so with 10 items positions
                    // 0 to 8 fill three rows and position 9 fills a row alone.
                    if (position == adapterOf().itemCount - 1){
                        return 3
                    }
                    return 1
                }
            }
        }


    override fun getRefreshLayout(): SwipeRefreshLayout = mLytRefresh

    override fun getParams(): ChatSkinSettingParams =
        ChatSkinSettingParams(arguments?.getString(ChatSkinSettingActivity.KEY_FAMILY_ID) ?: "",
                arguments?.getString(ChatSkinSettingActivity.KEY_GROUP_ID) ?: "",
                ::updateCurrentChatSkinIdAndTip)


    private fun getCurrentChatSkinId(): String {
        return getPresenter().getCurrentSkinId()
    }

    private fun updateCurrentChatSkinIdAndTip(tip: String, currentId: String) {
        // Only the text view change is posted to the main thread, so the callback may run off it,
        // while the presenter id is set on the calling thread.
        ThreadUtils.runOnMainThread { tipText.text = tip }
        getPresenter().setCurrentSkinId(currentId)
    }

    private fun showCurrentSkinDialog(bean: ChatSkinItem) {
        // Returns without a dialog if the fragment has no activity.
        val activity = activity ?: return
        val binding = DialogCurrentSkinPreviewBinding.inflate(activity.layoutInflater)
        ImageLoader.loadImage(binding.ivPreview, bean.skinIcon)
        val dialog = SMAlertDialog.Builder(activity)
                .setContentView(binding.root)
                .setTransparentBackground(true)
                .show()
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            dialog.dismiss()
            // Dismisses first, then asks the presenter to cancel the skin in use.
            getPresenter().cancelSkin(bean.id)
        }
    }

    private fun showOtherSkinDialog(bean: ChatSkinItem) {
        val activity = activity ?: return
        val binding = DialogOtherSkinPreviewBinding.inflate(activity.layoutInflater)
        ImageLoader.loadImage(binding.ivPreview, bean.skinIcon)
        val dialog = SMAlertDialog.Builder(activity)
                .setContentView(binding.root)
                .setTransparentBackground(true)
                .show()
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            dialog.dismiss()
            // Same flow as the current-skin dialog, but confirming applies the chosen skin.
            getPresenter().applySkin(bean.id)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun resortList() {
        val list = adapterOf().data
        if (list.size > 1) {
            // Weights are 1 for the current skin, 2 for other skins and 100 for any non-skin item,
            // so [A, B(current), footer] becomes [B, A, footer], and the stable sort keeps equal
            // weights in their prior order.
            list.sortWith { item1, item2 ->
                val weight1 = when (item1) {
                    is ChatSkinComponent.ChatSkinModel -> {
                        if (getCurrentChatSkinId() == item1.bean.id) 1 else 2
                    }
                    else -> 100
                }
                val weight2 = when (item2) {
                    is ChatSkinComponent.ChatSkinModel -> {
                        if (getCurrentChatSkinId() == item2.bean.id) 1 else 2
                    }
                    else -> 100
                }
                return@sortWith compareValues(weight1, weight2)
            }
        }
        // Runs even when the list has one item or none, so the grid is redrawn on every call.
        adapterOf().notifyDataSetChanged()
    }
}
