package appconfig

/** The web pages of the customer service settings' song rows: request a song, get the original songs. */
object SongUrlConfig {

    @JvmStatic
    fun getRequestASongUrl(): String = config.AppConfig.DownloadConfig.getBaseUrl() + "/a-vue3/request-song"

    @JvmStatic
    fun getOriginalSongsUrl(): String = config.AppConfig.DownloadConfig.getBaseUrl() + "/a-vue3/original-songs"
}
