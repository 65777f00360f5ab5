package uploader

/** The upload businesses the community pages send files for. */
enum class UploadBiz(val bizName: String) {
    COMMUNITY_PHOTO("community_photo"),
    /** A profile's moving picture and its still (the crop page). */
    DYNAMIC_IMAGE("dynamic_image"),
    /** A take's processed vocal that the server makes an AI voice of (the publish page's voice page). */
    RECORDING_AI_VOICE("recording_ai_voice")
}

/** The upload businesses under the name the crop page imports. */
typealias UploadBizType = UploadBiz
