package component

/** The trend feed's label row as the feed page names it; [Listener] is what the page hands it. */
class TrendLabelComponent {
    interface Listener
}
