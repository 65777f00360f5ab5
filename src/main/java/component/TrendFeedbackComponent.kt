package component

/** The trend feed's feedback (not interested) row as the feed page names it; [Listener] is what the page hands it. */
class TrendFeedbackComponent {
    interface Listener
}
