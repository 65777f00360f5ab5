package component

/** The trend feed's music card as the feed page names it; [Listener] is what the page hands it for a card of type [M]. */
class TrendMusicComponent {
    interface Listener<M>
}
