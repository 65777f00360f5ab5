package component

/** The trend feed's recommended users card as the feed page names it; [Listener] is what the page hands it. */
class TrendUserRecommendComponent {
    interface Listener
}
