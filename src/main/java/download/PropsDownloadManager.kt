package download

/** The props' helper (which props this version can show) under the name the props video page's presenter imports. */
typealias PropsDownloadManager = com.lorrenia.quasato.general.props.PropsHelper
