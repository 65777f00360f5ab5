package sharekit

/** The main screen's recording share helper under the name it is handed out by. */
typealias ShareHandler = com.lorrenia.quasato.share.ShareRecordActivityHelper
