package bi0

/** The feed's sound muted or unmuted; [type] says by what (1 the app's button, 2 a volume key). */
class MuteEvent(val isMute: Boolean, val type: Int) {
    /** [isMute] under the name the music square reads it by. */
    val isMuted: Boolean get() = isMute
}
