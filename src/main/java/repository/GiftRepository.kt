package repository

import api.GiftApiClient
import com.lorrenia.live.model.GiftInfoModel
import io.reactivex.Observable
import rx.RxSchedulers

/**
 * The gifts the panel offers, as the gift list request gave them, and the user's free gifts as the
 * backpack gave them (their counts change as they are sent).
 */
object GiftRepository {
    @JvmField
    val gifts: MutableList<GiftInfoModel> = ArrayList()

    @JvmField
    val freeGifts: MutableList<GiftInfoModel> = ArrayList()

    /** The gift with [giftId] among the loaded gifts, else among the free ones; null when neither holds it. */
    @JvmStatic
    fun findGift(giftId: Int): GiftInfoModel? =
        gifts.firstOrNull { it.gift_id == giftId } ?: freeGifts.firstOrNull { it.gift_id == giftId }

    /** Loads the gifts of the panel's [page]; they replace the kept ones. */
    @JvmStatic
    fun loadGifts(page: Int): Observable<List<GiftInfoModel>> =
        GiftApiClient.Api.getService().getGiftList(page)
            .map { response -> response.gifts ?: emptyList() }
            .doOnNext { list ->
                gifts.clear()
                gifts.addAll(list)
            }
            .compose(RxSchedulers.applyIoToMain())

    /** The free gifts of a loaded backpack replace the kept ones. */
    @JvmStatic
    fun setFreeGifts(list: List<GiftInfoModel>) {
        freeGifts.clear()
        freeGifts.addAll(list)
    }
}
