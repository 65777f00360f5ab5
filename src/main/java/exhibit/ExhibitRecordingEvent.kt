/*
 * Event holding a nullable recording id and star bean in private properties.
 */
package exhibit

import com.lorrenia.quasato.general.bean.Recordings

class ExhibitRecordingEvent(
        private var recordingId: String?,
        private var starBean: Recordings.StarBean?)
