package component

/** The trend feed's collab (duet) music card as the feed page names it; [Listener] is what the page hands it. */
class TrendMusicCollabComponent {
    interface Listener<M>
}
