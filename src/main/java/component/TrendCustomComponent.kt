package component

/** The trend feed's page-specific card as the feed page names it; [Listener] is what the page hands it. */
class TrendCustomComponent {
    interface Listener
}
