/*
 * Renders a gift card chat cell from model.gift. Binding fills the icon, the HTML description and
 * the button text. It sends a show event once per model and sets a debounced click that sends a
 * click event and then opens gift.deeplink. Nothing is bound when gift is null or the binding is
 * not a ChatGiftCardOtherBinding. The button colour comes from gift.btnColor, with a fixed
 * fallback string.
 */
package com.lorrenia.chatlib.chat.component.giftcard

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ChatGiftCardOtherBinding
import imageloader.loadImage
import router.DeepLinkRouter

class ChatGiftCardComponentOther :
    ChatGiftCardComponentBase<ChatGiftCardComponentOther.ChatGiftCardOtherModel>() {

    class ChatGiftCardOtherModel : GiftCardModel()

    override fun getModelClass(): Class<*> = ChatGiftCardOtherModel::class.java

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ChatGiftCardOtherBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindBinding(binding: ViewBinding, model: ChatGiftCardOtherModel) {
        // Returning here leaves a reused view with whatever an earlier bind put in it.
        val gift = model.gift ?: return
        (binding as? ChatGiftCardOtherBinding)?.run {
            ivGift.let { it.loadImage(gift.icon) }
            itemDesc.text = ResourceUtils.formatSpannable(SpannableStringBuilder(fromHtml(gift.desc)))
            tvBtn.text = gift.btnTxt
            // The flag is stored on the model, so rebinding the same model as the cell scrolls
            // back into view does not send the show event again.
            if(!model.flagged) {
                model.flagged = true
                sendShowEvent(gift)
            }
            root.setOnDebouncedClick {
                sendClickEvent(gift)
                DeepLinkRouter.open(root.context, gift.deeplink)
            }
            // Color.parseColor throws IllegalArgumentException on a malformed string such as
            // "#12", so the catch repeats the call with the fallback colour.
            try {
                tvBtn.setCornerAndColor(1000f to Color.parseColor(model.gift?.btnColor ?:"#FFFF4572"))
            } catch (ignore: Exception) {
                tvBtn.setCornerAndColor(1000f to Color.parseColor("#FFFF4572"))
            }
        }
    }

}
