package component

/** The trend feed's list header as the feed page names it; [Listener] is what the page hands it. */
class TrendHeaderComponent {
    interface Listener
}
