/*
 * Helpers that derive media descriptors from a DraftComposer and report analytics events through
 * AnalyticsTracker. A file-level index counter is shared: setIndex stores it, and
 * trackIndexedEvent attaches whatever value it holds at call time. Any setIndex call must
 * therefore come before the event it should label. The other track functions send fixed or
 * caller-given parameters and never read the index.
 */
@file:JvmName("AnalyticsHelper")

package app.seldaza

import analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import app.util.collections.a_2

/*
 * 音视频编辑相关埋点上报工具
 */
private var index: Long = 0

/**
 * 根据草稿中的视频/图片给出内容类型, 图片有多种类型时为 mix
 */
fun DraftComposer?.resolveContentType(): String? {
    if (this == null) {
        return null
    }

    // Videos take priority over images: when both are present, only the first video's contentType
    // is returned and the images are ignored.
    return when {
        !this.videos.isNullOrEmpty() -> this.videos?.getOrNull(0)?.contentType
        !this.images.isNullOrEmpty() -> {
            // An insertion-ordered set removes duplicate types. Images typed jpg, jpg give "jpg",
            // while jpg, png give "mix". A null contentType counts as its own distinct entry.
            val types = LinkedHashSet<String?>()
            this.images?.forEach { types.add(it.contentType) }
            if (types.size >= 2) "mix" else types.first()
        }
        else -> null
    }
}

fun getIndex(): Long {
    return index
}

fun setIndex(newIndex: Long) {
    index = newIndex
}

fun DraftComposer?.resolveMediaType(): String? {
    if (this == null) {
        return null
    }
    // Checks run in the order video, image, text, so a draft with both images and text reports
    // "image". The result is null when all three are empty.
    return when {
        !this.videos.isNullOrEmpty() -> "video"
        !this.images.isNullOrEmpty() -> "image"
        !this.text.isNullOrEmpty() -> "text"
        else -> null
    }
}

fun trackIndexedEvent(eventName: String?, page: String?, src: String?, contentType: String?, filterType: String?) {
    val builder = a_2<String, Any?>()
    builder.put("index", index)
    builder.put("media_type", contentType)
    builder.put("data_source", filterType)
    AnalyticsTracker.getInstance().track(eventName, src, page, builder)
}

fun trackEvent(page: String?, src: String?, eventName: String?) {
    AnalyticsTracker.getInstance().track(page, eventName, src, null)
}

fun trackRecommendTopic(page: String?, src: String?, topicId: String?, topicName: String?) {
    val builder = a_2<String, Any?>()
    builder.put("name", topicName)
    builder.put("topic_id", topicId)
    AnalyticsTracker.getInstance().track(page, "recommend_topic", src, builder)
}

fun trackEventWithParams(page: String?, eventName: String?, src: String?, eventParams: Map<String, Any>) {
    AnalyticsTracker.getInstance().track(page, src, eventName, eventParams)
}

fun trackResult(
    page: String?,
    eventName: String?,
    src: String?,
    result: Boolean,
) {
    val builder = a_2<String, Any?>()
    // The boolean becomes the string "success" or "failed" under the key "result".
    if (result) {
        builder.put("result", "success")
    } else {
        builder.put("result", "failed")
    }
    AnalyticsTracker.getInstance().track(page, src, eventName, builder)
}
