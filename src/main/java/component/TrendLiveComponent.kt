package component

/** The trend feed's live rooms card as the feed page names it; [Listener] is what the page hands it. */
class TrendLiveComponent {
    interface Listener
}
