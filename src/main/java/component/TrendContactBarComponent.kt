package component

/** The trend feed's contact bar as the feed page names it; [Listener] is what the page hands it. */
class TrendContactBarComponent {
    interface Listener
}
