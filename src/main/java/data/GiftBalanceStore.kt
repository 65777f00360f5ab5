package data

import api.GiftApiClient
import com.lorrenia.live.model.response.GiftBackpackResponse
import rx.RxSchedulers

/**
 * The user's coins as the gift panels see them: gold and silver with the optimistic deductions of
 * gifts on their way, the last balance the server confirmed, and the backpack last loaded. Each
 * gift presenter registers while it lives; when the last one goes, the backpack is loaded afresh
 * next time.
 */
object GiftBalanceStore {
    @JvmField
    var backpackCache: GiftBackpackResponse? = null

    @JvmField
    var backpackCached: Boolean = false

    var gold: Long = 0
    var silver: Int = 0
    var confirmedGold: Long = 0
    var confirmedSilver: Int = 0

    private var users = 0

    fun register() {
        users++
    }

    fun unregister() {
        if (users > 0) users--
        if (users == 0) {
            backpackCache = null
            backpackCached = false
        }
    }

    /** Loads the user's bank; the balance and the confirmed balance become the server's, then [onLoaded] runs. */
    fun refresh(onLoaded: () -> Unit) {
        GiftApiClient.Api.getService().getUserBank()
            .compose(RxSchedulers.applyIoToMain())
            .subscribe({ bean ->
                val bank = bean.bank ?: return@subscribe
                gold = bank.gold
                silver = bank.silver.toInt()
                confirmedGold = gold
                confirmedSilver = silver
                onLoaded()
            }, { })
    }

    /** A backpack gift (by id and expiry) now has [count] left in the kept backpack. */
    fun updateBackpackGift(giftId: Int, expireTime: Long, count: Int) {
        backpackCache?.other_gifts?.firstOrNull { it.gift_id == giftId && it.expire_time == expireTime }?.gift_num = count
    }

    /** A free gift now has [count] left in the kept backpack. */
    fun updateFreeGiftCount(giftId: Int, count: Int) {
        backpackCache?.free_gifts?.firstOrNull { it.gift_id == giftId }?.gift_num = count
    }
}
