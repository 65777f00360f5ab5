package sharing

/** A page's share helper (ShareRecordActivityHelper) under the name the profile page returns it by. */
typealias ShareHelper = com.lorrenia.quasato.share.ShareRecordActivityHelper
