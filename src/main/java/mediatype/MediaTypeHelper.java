package mediatype;

import recording.LocalRecording;

/**
 * The media_type that the server is sent for a recording: audio or video, solo or in a chorus
 * (opening one, or joining one).
 */
public final class MediaTypeHelper {
    private MediaTypeHelper() {
    }

    public static String getMediaType(LocalRecording recording) {
        String kind = recording.isVideo() ? "video" : "audio";
        if (recording.isCollabJoin()) {
            return kind + "_collab_join";
        }
        if (recording.isCollabInvite()) {
            return kind + "_collab_invite";
        }
        return kind;
    }
}
