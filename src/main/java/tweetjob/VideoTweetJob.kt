package tweetjob

import java.io.File
import java.io.FileNotFoundException
import sendjob.SendJob
import tweetdraft.TweetDraft

/** Sends a tweet draft with a video: the video file is read first (its progress is reported), then the tweet is sent. */
class VideoTweetJob(val draft: TweetDraft) : SendJob(nextJobId.incrementAndGet()) {

    override fun execute(): Any? {
        val video = File(draft.composer?.videos?.firstOrNull()?.localFilePath ?: "")
        if (!video.isFile) throw FileNotFoundException(video.path)
        val size = video.length().coerceAtLeast(1)
        var read = 0L
        video.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                read += n
                publishProgress(read.toFloat() / size)
            }
        }
        return sendDraft(draft)
    }
}
