/*
 * Recommended gift tab that reads GiftDataSource.sRecommendGiftList and runs it through the same
 * filter, record, sort and per-gift setup steps as the base tab. It also keeps the final list so
 * reloadWithUser can re-initialise it for a given user. refreshAdapter and reloadWithUser both
 * restore the selection of taskBean in the adapter.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTabConfig
import com.lorrenia.live.module.gift.adapter.GiftPageAdapter
import com.lorrenia.live.module.gift.adapter.GiftRecommendAdapter
import com.lorrenia.live.utils.GiftUtils
import com.lorrenia.quasato.user.model.BaseUserModel
import giftdata.GiftDataSource
import giftsort.GiftSortOrder
import rxutils.RxSchedulers
import vl0.o_2

class GiftRecommendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, type: Int
) : GiftTabBaseView(context, attrs, defStyleAttr, type) {

    /**
     * Null until the first successful load; reloadWithUser uses this to decide whether there is
     * anything to refresh.
     */
    private var showGiftList: List<GiftInfoModel>? = null

    override fun loadGiftList(list: List<GiftInfoModel>, activityId: String?) {
        putSubscribe(o_2

            .v<List<GiftInfoModel>> { emitter ->
                val filterList = GiftUtils.filterGifts(
                    list, activityId, mSource, giftFilter)
                emitter.c(filterList)
                emitter.f()
            }
            .J {
                GiftUtils.recordGifts(mSource, it)
            }
            .l0 {
                GiftUtils.sortGifts(it, GiftSortOrder.DEFAULT)
            }
            .l0 {
                for (gift in it) {
                    // Each gift is initialised with no user and false, unlike reloadWithUser,
                    // which passes the user and true.
                    taskListBean?.initGift(gift, null, false)
                    giftRedManager?.register(gift)
                }
                it
            }
            .p(RxSchedulers.applySchedulers())
            .G0({
                showGiftList = it
                showLoading(false)
                setEmptyView(it.isEmpty())
                bindGiftList(it)
            }, {
                // The error branch only reads the message; the view is left as it was.
                it.message
            })
        )
    }

    override fun selectGift(model: GiftInfoModel?, selected: Boolean) {
        taskBean = model
        taskListBean?.onSelect(model, giftType, selected)
    }

    override fun getSourceGiftList(): List<GiftInfoModel>? {
        return GiftDataSource.sRecommendGiftList
    }

    fun refreshAdapter() {
        // Reselection is skipped while the guide is running.
        if (!GuideHelper.isGuiding()) {
            taskBean?.let {
                pageAdapter?.findComponent(it)?.setSelected(true)
            }
        }
        pageAdapter?.refresh()
    }

    fun reloadWithUser(user: BaseUserModel?, callback: (() -> Unit)?) {
        // Nothing has been loaded yet, so the callback fires at once without touching the adapter.
        if (showGiftList == null) {
            callback?.invoke()
            return
        }
        val giftList = showGiftList ?: return
        o_2

            .v<List<GiftInfoModel>> {
                for (gift in giftList) {
                    taskListBean?.initGift(gift, user, true)
                }
                taskBean?.let {
                    pageAdapter?.findComponent(it)?.setSelected(true)
                }
                it.c(giftList)
                it.f()
            }

            .p(RxSchedulers.applySchedulers())
            .H0({
                pageAdapter?.notifyGiftsChanged()
            }, {
            }, {
                callback?.invoke()
            })

    }

    override fun createPageAdapter(): GiftPageAdapter {
        // Unlike the base class, a missing TYPE_TO_NAME entry is passed on as null instead of
        // defaulting.
        val type = GiftTabConfig.TYPE_TO_NAME[giftTabType]
        return GiftRecommendAdapter(context, this, GiftDataSource.pageKey(mSource, type))
    }

    override fun getPageAdapter(): GiftRecommendAdapter? {
        return super.getPageAdapter() as GiftRecommendAdapter?
    }
}
