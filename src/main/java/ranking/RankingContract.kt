package ranking

/** A ranking page (the party room's rich users) that shows its list's rule. */
interface RankingContract {
    interface TipView {
        fun showRuleTip(tag: String?)
    }
}
