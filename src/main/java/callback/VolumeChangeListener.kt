package callback

/** The capture's volume dialog's listener under the name the capture preview page imports. */
typealias VolumeChangeListener = li.VolumeSettingsListener
