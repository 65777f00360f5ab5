package luckybag

import com.lorrenia.shoplib.data.ShopRewardInfo

/** Lucky bags opened in the shop: what came out of them and the balances left. */
class LuckyBagResult(
    val rewards: List<ShopRewardInfo>?,
    val gold: Long?,
    val silver: Long?
)
