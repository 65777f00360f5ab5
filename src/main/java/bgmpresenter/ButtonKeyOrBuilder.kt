package bgmpresenter

/** The capture module's music list presenter (NominateFragment's). */
typealias ButtonKeyOrBuilder = recording.BgmRecordingPresenter
