package uploader

/** The upload businesses the community pages send files for. */
enum class UploadBiz(val bizName: String) {
    COMMUNITY_PHOTO("community_photo")
}
