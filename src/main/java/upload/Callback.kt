package upload

/** A download's answer under the name the music tab pages import. */
typealias Callback = download.DownloadListener
