package bgmaudio

/** A download's answer under the name the story's music dialog imports. */
typealias DownloadCallback = download.DownloadListener
