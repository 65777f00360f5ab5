package uploader

/** The batch upload listener under the name the family album's uploader imports. */
typealias UploadListener = uploadlistener.UploadTotalityListener
