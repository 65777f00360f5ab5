package component

/** The trend feed's text post card as the feed page names it; [Listener] is what the page hands it. */
class TrendTweetComponent {
    interface Listener
}
