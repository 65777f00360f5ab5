package component

/** The trend feed's bar for a recording being uploaded: its main action and its second action, by the recording's id. */
class TrendRecordingComponent {
    interface Listener {
        fun onRecordingAction(recordingId: Long?)

        fun onRecordingSecondaryAction(recordingId: Long?)
    }
}
