package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.friend.ui.ShareSelectFriendsDialog
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsSku
import com.lorrenia.shoplib.viewmodel.ShopGoodPurchaseViewModel
import dialogs.DialogUtils
import friend.ShareFriendModel

/**
 * Sends a noble goods' SKU as a gift (the purchase dialog's send for noble goods): it names the
 * goods and the SKU, its button picks the friend (or takes [ARG_FRIEND]'s), and the purchase for
 * that friend goes through the purchase dialog's own request, which tells its answer.
 */
class ShopSendNobleGoodsDialog : DialogFragment() {

    private val purchaseViewModel: ShopGoodPurchaseViewModel by viewModels({ requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val goods = arguments?.getParcelable<ShopGoodsBean>(ARG_GOODS)
        val sku = arguments?.getParcelable<ShopGoodsSku>(ARG_SKU)
        return DialogUtils.createAlertDialog(
            requireContext(), goods?.name, sku?.skuName, ResourceUtils.getString(R.string.shop_send_gift)
        ) { _, _ ->
            val viewModel = purchaseViewModel
            val send = { friend: ShareFriendModel -> if (sku != null) viewModel.buy(sku, goods, friend.userId?.toLongOrNull(), 1) }
            friend?.let(send) ?: ShareSelectFriendsDialog.show(parentFragmentManager) { send(it) }
        }
    }

    private var friend: ShareFriendModel? = null

    companion object {
        private const val ARG_GOODS = "ARG_GOODS"
        private const val ARG_SKU = "ARG_SKU"

        /** None without goods or SKU. */
        fun newInstance(goods: ShopGoodsBean?, friend: ShareFriendModel?, sku: ShopGoodsSku?): ShopSendNobleGoodsDialog? {
            if (goods == null || sku == null) return null
            return ShopSendNobleGoodsDialog().apply {
                arguments = bundleOf(ARG_GOODS to goods, ARG_SKU to sku)
                this.friend = friend
            }
        }
    }
}
