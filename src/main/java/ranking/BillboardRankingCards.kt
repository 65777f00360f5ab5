package ranking

import com.lorrenia.quasato.general.bean.tweet.BillboardRankingCard

/** A billboard card of the "TopArea" type, the one whose tab opens the area picker. */
fun BillboardRankingCard.isTopArea(): Boolean = "TopArea" == key
