package card

/** The trend feed's card row as the feed page names it; [Listener] is what the page hands it. */
class TrendCardComponent {
    interface Listener
}
