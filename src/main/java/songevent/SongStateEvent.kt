package songevent

/** A song's state changed (downloaded, unlocked, ...): the song lists draw their rows again. */
class SongStateEvent
