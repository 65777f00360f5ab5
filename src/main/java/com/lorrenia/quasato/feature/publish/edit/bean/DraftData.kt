/*
 * Holds a post draft (text, community, mentions, images or video) that can be passed between
 * Android components as a Parcelable and converted to and from the AtUserModel draft entity. The
 * private Parcel constructor reads fields in exactly the order writeToParcel writes them. Nullable
 * scalars, the community item and the lists are each preceded by an int flag (0 absent, 1
 * present). toDraftData fills a DraftData from an entity's composer, toDraftEntity builds a fresh
 * entity for the current user, and mediaType classifies the draft.
 */
package com.lorrenia.quasato.feature.publish.edit.bean

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditPictureItemInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.MediaUtils
import com.lorrenia.quasato.core.toolkit.VideoUtils
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.shared.publish.utils.PublishImageUtils as AnalyticsTracker
import com.lorrenia.quasato.user.UserManager
import draft.AtUserModel
import file.TempFileHelper
import he.c_2
import java.io.File

class DraftData(
        @c_2("draftId")
        var draftId: Long? = null,
        @c_2("sm_id")
        var smId: Long? = null,
        @c_2("repost_id")
        var repostId: Long? = null,
        @c_2("repost_info")
        var repostInfo: DraftComposer.RepostInfo? = null,
        @c_2("title")
        var title: String? = null,
        @c_2("content")
        var content: String? = null,
        @c_2("communityItem")
        var communityItem: CommunityItem? = null,
        @c_2("publishImageModel")
        var publishImageModel: PublishImageModel? = null,
        @c_2("captureInfo")
        var captureInfo: CaptureInfo? = null,
        @c_2("atUsers")
        var atUsers: List<AtUser>? = null,
        @c_2("atTopics")
        var atTopics: List<AtTopic>? = null
) : Parcelable {
    // Lists are written as a presence flag followed by their size
    private constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readParcelable(DraftData::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { CommunityItem.CREATOR.createFromParcel(parcel) },
            parcel.readParcelable(DraftData::class.java.classLoader),
            parcel.readParcelable(DraftData::class.java.classLoader),
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { len -> ArrayList<AtUser>(len).apply { repeat(len) { add(AtUser.CREATOR.createFromParcel(parcel)) } } },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { len -> ArrayList<AtTopic>(len).apply { repeat(len) { add(AtTopic.CREATOR.createFromParcel(parcel)) } } },
    )

    /**
     * Any change here must be mirrored in the private constructor, since the reader has no field
     * names and relies purely on position; for example draftId = 5 writes 1 then 5L, while a null
     * draftId writes only 0 and the reader then skips readLong.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        draftId.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1); dest.writeLong(it)
            }
        }
        smId.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1); dest.writeLong(it)
            }
        }
        repostId.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1); dest.writeLong(it)
            }
        }
        // The nested Parcelable fields use writeParcelable, which records null on its own, so they
        // need no manual flag and are read back with readParcelable using this class's loader.
        dest.writeParcelable(repostInfo, flags)
        dest.writeString(title)
        dest.writeString(content)
        // CommunityItem is written inline through its own writeToParcel, so the reader calls
        // CommunityItem.CREATOR directly after seeing flag 1.
        communityItem.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1); it.writeToParcel(dest, flags)
            }
        }
        dest.writeParcelable(publishImageModel, flags)
        dest.writeParcelable(captureInfo, flags)
        // A list is written as flag, size, then each element; two users give 1, 2, user1, user2.
        // An empty list writes 1, 0 and is read back as an empty list rather than null.
        atUsers.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1); dest.writeInt(it.size)
                atUsers?.forEach { it.writeToParcel(dest, flags) }
            }
        }
        atTopics.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1); dest.writeInt(it.size)
                atTopics?.forEach { it.writeToParcel(dest, flags) }
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<DraftData> {
        override fun createFromParcel(parcel: Parcel): DraftData {
            return DraftData(parcel)
        }

        override fun newArray(size: Int): Array<DraftData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Only the id, composer text and title, community, mentions, first video and image model are
 * copied; smId, repostId and repostInfo stay null. A null composer leaves every composer-derived
 * field null.
 */
fun AtUserModel.toDraftData(): DraftData {
    val res = DraftData()
    res.draftId = id
    val c = composer
    res.title = c?.title
    res.content = composer?.text
    val communityInfo = composer?.communityInfo
    val atUsers = composer?.atUsers
    val atTopic = composer?.atTopics
    if (communityInfo != null) {
        res.communityItem = CommunityItem(
                communityInfo.id,
                communityInfo.title,
                cover = communityInfo.cover,
                desc = communityInfo.desc
        )
    }
    // Mentions keep their start and end offsets so they can be placed back into the content text.
    if (atUsers != null) {
        res.atUsers = atUsers.map { AtUser(it.id, it.name, it.start, it.end) }
    }
    if (atTopic != null) {
        res.atTopics = atTopic.map { AtTopic(it.id, it.name, it.start, it.end, it.isOfficial) }
    }
    // 视频信息
    composer?.videos?.getOrNull(0)?.let { videoInfo ->
        val captureInfo = CaptureInfo(null)
        // Only the first video is used; its path and size are set through safe calls, so nothing
        // is set when the new CaptureInfo has no videoInfo.
        captureInfo?.videoInfo?.originVideoOutputFilePath = videoInfo.localFilePath
        captureInfo?.videoInfo?.outputVideoWidth = videoInfo.width
        captureInfo?.videoInfo?.outputVideoHeight = videoInfo.height
        res.captureInfo = captureInfo
        // The video's cover path is wrapped in a cover model and attached to the same videoInfo.
        val coverModel = EditVideoCoverModel()
        coverModel.pictureItemInfo = EditPictureItemInfo(null, videoInfo.coverPath)
        captureInfo?.videoInfo?.coverInfo = coverModel
    }
    // The image model is assigned from AnalyticsTracker.toPublishImageModel on the whole entity,
    // whether or not a video was found.
    res.publishImageModel = AnalyticsTracker.toPublishImageModel(this)
    return res
}

/**
 * The entity always gets the current user id and a fresh createTime; its id is overwritten only
 * when draftId is non-null.
 */
fun DraftData.toDraftEntity(): AtUserModel {
    val res = AtUserModel()
    draftId?.let { res.id = it }
    res.smId = smId
    res.userId = UserManager.getCurrentUserId()
    res.createTime = System.currentTimeMillis()
    val draft = DraftComposer()
    // The numeric repost id is stored as a string in both repostId and originRepostId.
    draft.repostId = repostId?.toString()
    draft.originRepostId = repostId?.toString()
    draft.repostInfo = repostInfo
    draft.title = title
    draft.text = content
    draft.draftFrom = 2
    // Images win over video here, so a draft with both is typed "image", while mediaType below
    // reports VIDEO_TYPE for it.
    draft.type = when {
        publishImageModel != null -> "image"
        captureInfo != null -> "video"
        else -> "text"
    }
    communityItem?.let { communityItem ->
        draft.communityInfo =
                DraftComposer.CommunityInfo(communityItem.id,
                        communityItem.title,
                        communityItem.cover,
                        communityItem.desc
                )
    }
    // Each outer pass builds the complete list and replaces the previous one, so the result holds
    // each user once; an empty list runs no pass and leaves draft.atUsers unchanged.
    atUsers?.forEach { _ ->
        val users = mutableListOf<DraftComposer.AtUser>()
        atUsers?.forEach { users.add(DraftComposer.AtUser(it.id, it.name, it.start, it.end)) }
        draft.atUsers = users
    }
    // Topics follow the same pattern as users, including the official flag.
    atTopics?.forEach { _ ->
        val topics = mutableListOf<DraftComposer.AtTopic>()
        atTopics?.forEach {
            topics.add(DraftComposer.AtTopic(it.id, it.name, it.start, it.end, it.isOfficial))
        }
        draft.atTopics = topics
    }
    publishImageModel?.let {
        val images = arrayListOf<DraftComposer.ImageInfo>()
        // Each image keeps its size and origin path, and its media tag is derived from that path.
        it.images.forEach { pImage ->
            images.add(
                    DraftComposer.ImageInfo(
                            pImage.width,
                            pImage.height,
                            MediaUtils.getMediaTag(pImage.originPath),
                            2,
                            pImage.originPath
                    )
            )
        }
        draft.images = images
    }
    // 视频
    captureInfo?.let { capture ->
        val videos = arrayListOf<DraftComposer.VideoInfo>()
        // The saved cover output path is used when present; otherwise a frame at 100L is taken
        // from the original video and written as a quality-90 JPEG to a temp file named after the
        // current milliseconds.
        var cover: String? = capture.videoInfo?.coverInfo?.pictureItemInfo?.outputPath
        if (cover == null) {
            // generate cover image
            val bitmap = VideoUtils.getVideoFrame(capture.videoInfo?.originVideoOutputFilePath, 100L)
            val coverPath = TempFileHelper.createTempPath(System.currentTimeMillis().toString() + ".jpeg")
            val isSaved = BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 90, File(coverPath))
            // If saving fails, cover stays null and the video entry has no cover path.
            if (isSaved) cover = coverPath
        }

        // Missing dimensions default to 0 and a missing duration to 0L.
        videos.add(
                DraftComposer.VideoInfo(
                        capture.videoInfo?.outputVideoWidth ?: 0,
                        capture.videoInfo?.outputVideoHeight ?: 0,
                        capture.videoInfo?.duration ?: 0L,
                        MediaUtils.getMediaTag(capture.videoInfo?.originVideoOutputFilePath),
                        capture.videoInfo?.originVideoOutputFilePath,
                        coverPath = cover,
                        stickersTextList = null
                )
        )
        draft.videos = videos
    }
    // The composer is attached last, after all its media lists are filled.
    res.composer = draft
    return res
}

/**
 * Media-type codes returned by mediaType.
 */
const val VIDEO_TYPE = 1
const val IMAGE_TYPE = 2
const val TEXT_TYPE = 3

/**
 * Video is checked first, so a draft with both captureInfo and publishImageModel yields 1, one
 * with only images yields 2, and one with neither yields 3.
 */
val DraftData.mediaType: Int
    get() {
        return when {
            this.captureInfo != null -> VIDEO_TYPE
            this.publishImageModel != null -> IMAGE_TYPE
            else -> TEXT_TYPE
        }
    }
