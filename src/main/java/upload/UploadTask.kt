package upload

/** One upload of a recording to a video platform's account (the share page's TikTok or Reels targets): the recording and the target. */
class UploadTask(val recordingId: String?, val shareType: Int)
