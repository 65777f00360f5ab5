package com.lorrenia.ktvlib.chorus.bean

/** How far a chorus song's files have come down. No file of the first commit holds it; written from the sing page. */
enum class DownloadState { DOWNLOADING, SUCCESS, FAIL }

/** Which button waits on the download: the song sheet's (a queued song) or the join-chorus one. */
enum class Scene { QUEUE, JOIN_CHORUS }

/** A download's state for [scene], with its percent. */
class ChorusSongDownload(val state: DownloadState, val scene: Scene, val progress: Int? = null)
