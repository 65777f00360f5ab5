package component

/** The trend feed's reposted music card as the feed page names it; [Listener] is what the page hands it. */
class TrendMusicRepostComponent {
    interface Listener<M>
}
