/*
 * A GiftPickPageView that keeps the last list passed to showGiftList. loadGiftList can then run
 * every gift in that list through the listener for a chosen user and redraw the adapter.
 * refreshGiftList redraws on demand and, in single-select mode, first marks the selected gift's
 * component again.
 */
package com.lorrenia.live.module.gift.view.select

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.user.model.BaseUserModel
import n71.Observable
import ra0.RxSchedulers

class GiftIntimacyPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    GiftPickPageView(context, attrs, defStyleAttr) {

    private var giftList: List<GiftInfoModel>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun refreshGiftList() {
        // Only in single-select mode is the selected gift's component marked selected again before
        // the redraw.
        if (!BaseGiftPageView.isMultiSelectAble()) {
            selectedGift?.let { gift ->
                getGiftListAdapter()?.findComponent(gift)?.apply {
                    isSelected = true
                }
            }
        }
        getGiftListAdapter()?.notifyDataSetChanged()
    }

    override fun showGiftList(giftList: List<GiftInfoModel>?) {
        // Stored before delegating so that loadGiftList has the list to work on.
        this.giftList = giftList
        super.showGiftList(giftList)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadGiftList(user: BaseUserModel?, handlerComplete: (() -> Unit)?) {
        // When no list has been shown, the elvis branch runs handlerComplete at once.
        giftList?.let { giftList ->
            Observable.y<List<GiftInfoModel>> { emitter ->
                giftList.forEach { gift ->
                    listener?.onUserSelected(gift, user, true)
                }
                selectedGift?.let { gift ->
                    getGiftListAdapter()?.findComponent(gift)?.apply {
                        isSelected = true
                    }
                }

                // Emits the same list after the selected gift has been marked again.
                emitter.onNext(giftList)
                emitter.onComplete()
            }.q(RxSchedulers.defaultSchedulers())
                .Q0({
                    // Of the three lambdas, the first redraws the whole list, the second drops
                    // errors, and the third runs handlerComplete.
                    getGiftListAdapter()?.notifyDataSetChanged()
                }, {
                    // Errors are ignored.
                }, {
                    handlerComplete?.invoke()
                })
        } ?: handlerComplete?.invoke()
    }
}
