/*
 * Holds a post draft as mostly mutable, mostly nullable properties, each tagged with a c_2 key
 * string: text, mentions, topics, location, background music, cover, images, videos and repost
 * details. The nested classes describe these pieces. CoverInfo and ImageInfo override equals and
 * hashCode so that only their constructor fields decide equality, and VideoInfo does the same
 * explicitly. The type string drives the derived getters isRepost, videoSeldaZaId and previewPath,
 * and each of them reads at most the first video or image. releaseCachedFiles is the only member
 * that acts outside the object; nothing in this class calls it, so the caller chooses when to run
 * it.
 */
package com.lorrenia.quasato.shared.publish.tweet.db

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import he.c_2
import kotlinx.parcelize.Parcelize
import upload.UploadRecords

/**
 *  新动态发布的草稿内容结构，带有音视频内容
 */
class DraftComposer {

    // 是否是新人
    @c_2("is_newcomer_post")
    var newcomerPost: Boolean? = null

    // 是否是创作计划运营位
    @c_2("is_creator_plan")
    var creatorPlan: Int? = null

    @c_2("community_info")
    var communityInfo: DraftComposer.CommunityInfo? = null

    /**
     * 发表动态用户列表集合
     */
    @c_2("atUsers")
    var atUsers: List<AtUser>? = null

    /**
     * 发表动态标签列表集合
     */
    @c_2("atTopics")
    var atTopics: List<AtTopic>? = null

    @c_2("title")
    var title: String? = null

    @c_2("text")
    var text: String? = null

    @c_2("lat")
    var lat: Float? = null

    @c_2("lng")
    var lng: Float? = null

    @c_2("place")
    var place: String? = null

    /**
     * Declared val with a null default, unlike the var fields around it, so Kotlin code cannot
     * assign it after construction and every instance built in code carries null here.
     */
    @c_2("lang")
    val lang: String? = null

    @c_2("bgm")
    var bgm: BgmInfo? = null

    @c_2("cover")
    var cover: CoverInfo? = null

    @c_2("images")
    var images: List<ImageInfo>? = null

    @c_2("videos")
    var videos: List<VideoInfo>? = null

    // 转发cell的id
    @c_2("repost_id")
    var repostId: String? = null

    @c_2("origin_repost_id")
    var originRepostId: String? = null


    // 转发cell的信息
    @c_2("repost_info")
    var repostInfo: RepostInfo? = null

    // 是否保存到相册
    @c_2("save_to_album")
    var saveToAlbum: Boolean = false


    @c_2("promote_id")
    var promoteId: String? = null

    @c_2("capture_source")
    private var captureSource: String? = null

    @c_2("image_temp_id")
    var imageTempId: String? = null

    @c_2("topic_list")
    var topicList: List<TopicModelInfo>? = null

    @c_2("draft_folder_path")
    var draftFolderPath: String? = null


    // 发表动态的来源
    @c_2("publish_from")
    var publishFrom: String? = null


    /**
     * The string literals compared against this field in this class are "repost", "text", "image"
     * and "video". Any other value makes isRepost false and makes both videoSeldaZaId and
     * previewPath null.
     */
    @c_2("type")
    var type: String = "text"

    /**
     * draftFrom, isPublic, allowComment and isComment are plain Ints with fixed defaults, so a
     * draft built in code carries these numbers until something overwrites them.
     */
    @c_2("draft_from")
    var draftFrom: Int = 1

    @c_2("is_public")
    var isPublic: Int = 1

    @c_2("allow_comment")
    var allowComment: Int = 1

    @c_2("image_text")
    var imageText: String = ""

    @c_2("is_comment")
    var isComment: Int = 2

    /**
     * 音频信息
     */
    data class BgmInfo(
        // 歌曲ID
        @c_2("song_id")
        var songId: Long? = null,

        @c_2("cover_url")
        var coverUrl: String? = null,

        @c_2("bgm_name")
        var bgmName: String? = null,

        // 歌曲裁剪参数 -- 开始
        @c_2("bgm_start")
        var bgmStart: Long? = null,

        // 歌曲裁剪参数 -- 结束
        @c_2("bgm_end")
        var bgmEnd: Long? = null,

        // bgm文件总时长
        @c_2("bgm_file_duration")
        var bgmFileDuration: Long = 0L,

        @c_2("bgm_volume")
        var bgmVolume: Int = 50,

        @c_2("bgm_volume_gain")
        var bgmVolumeGain: Float = 1f,

        // 歌曲文件路径
        @c_2("bgm_path")
        var bgmSourcePath: String? = null,

        @c_2("bgm_remote_url")
        var bgmRemoteUrl: String? = null,

        @c_2("bgm_audition_url")
        var bgmAuditionUrl: String? = null,

        // bgm解码后的文件路径
        @c_2("bgm_decode_path")
        var bgmDecodePath: String? = null,


        @c_2("upload_db_id")
        var uploadDbId: Long? = null

    )

    /**
     * 社群信息
     */
    data class CommunityInfo(
        // 社群的id
        @c_2("id")
        val id: Long?,
        @c_2("title")
        val title: String?,
        @c_2("cover")
        val cover: String?,
        @c_2("desc")
        val desc: String?,
    )

    /**
     * Although this is a data class, the hand-written equals, hashCode and toString below replace
     * the generated ones. Only the five constructor fields count, so two covers of the same local
     * file with different upload ids, stickers or source compare equal and collapse to one entry
     * in a set.
     */
    data class CoverInfo(
            @c_2("width")
            var width: Int,
            @c_2("height")
            var height: Int,
            @c_2("content_type")
            var contentType: String?,
            @c_2("image_type")
            var imageType: Int,
            @c_2("local_path")
            var localFilePath: String?,

    ) {
        // 图片进入图库的地址
        @c_2("album_file_path")
        var albumFilePath: String? = null

        @c_2("water_file_path")
        var waterFilePath: String? = null

        @c_2("upload_db_id")
        var uploadDbId: Long? = null

        // 动态包含贴纸信息
        @c_2("stickers")
        var stickers: List<StickerModel>? = null

        // 首封的来源
        @c_2("source")
        var source: String? = "album"

        /**
         * Checks the constructor fields in order and returns at the first difference. A null
         * contentType or localFilePath equals only another null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CoverInfo) return false

            if (width != other.width) return false
            if (height != other.height) return false
            if (contentType != other.contentType) return false
            if (imageType != other.imageType) return false
            if (localFilePath != other.localFilePath) return false

            return true
        }

        /**
         * Uses the same fields as equals, which keeps the hash consistent with it. A null field
         * adds 0. Example: width 2, height 3, imageType 0 and both strings null gives 2, then 65,
         * 2015, 62465 and finally 1936415. Large values wrap around silently in Int arithmetic.
         */
        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            result = 31 * result + (contentType?.hashCode() ?: 0)
            result = 31 * result + imageType
            result = 31 * result + (localFilePath?.hashCode() ?: 0)
            return result
        }

        /**
         * Omits the body fields such as uploadDbId and stickers, so logs do not show them.
         */
        override fun toString(): String {
            return "CoverInfo(width=$width, height=$height, contentType=$contentType, imageType=$imageType, localFilePath=$localFilePath)"
        }
    }

    /**
     * One picture of an image post. releaseCachedFiles releases its seldaZaId.
     */
    data class ImageInfo(
            @c_2("width")
            var width: Int,
            @c_2("height")
            var height: Int,
            @c_2("content_type")
            var contentType: String?,
            @c_2("image_type")
            var imageType: Int,
            @c_2("local_path")
            var localFilePath: String?
    ) {

        // 拍摄草稿的id
        @c_2("capture_draft_id")
        var seldaZaId: Long? = null

        // 图片进入图库的地址
        @c_2("album_file_path")
        var albumFilePath: String? = null

        @c_2("water_file_path")
        var waterFilePath: String? = null

        @c_2("upload_db_id")
        var uploadDbId: Long? = null

        // 动态包含贴纸信息
        @c_2("stickers")
        var stickers: List<StickerModel>? = null

        // 首封的来源
        @c_2("source")
        var source: String? = "album"

        // 图片底色设置
        @c_2("image_punch_data")
        var imagePunchData: ImagePunchData? = null

        // 用于textTpl使用
        @c_2("text_tpl_id")
        var textTplId = -1L


        /**
         * Builds a new drawable on every call. When imagePunchData is null, both colours fall back
         * to 0, which is fully transparent in ARGB, and the orientation passed in is null. setSize
         * gives the drawable the image's own width and height as its intrinsic size.
         */
        fun createGradientDrawable(): Drawable {
            val orientation = imagePunchData?.gradientOrientation
            val startColor = imagePunchData?.gradientDrawableStart ?: 0
            val endColor = imagePunchData?.gradientDrawableEnd ?: 0
            return GradientDrawable(orientation, intArrayOf(startColor, endColor)).also {
                it.setSize(width, height)
            }
        }

        /**
         * Same rule as CoverInfo: only constructor fields count, so seldaZaId, textTplId,
         * imagePunchData and the other body fields are ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageInfo) return false

            if (width != other.width) return false
            if (height != other.height) return false
            if (contentType != other.contentType) return false
            if (imageType != other.imageType) return false
            if (localFilePath != other.localFilePath) return false

            return true
        }

        /**
         * Mirrors the five fields checked in equals, so an ImageInfo keeps the same hash after its
         * seldaZaId, upload id or punch data change.
         */
        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            result = 31 * result + (contentType?.hashCode() ?: 0)
            result = 31 * result + imageType
            result = 31 * result + (localFilePath?.hashCode() ?: 0)
            return result
        }

        /**
         * Like the CoverInfo version, this shows only the constructor fields.
         */
        override fun toString(): String {
            return "ImageInfo(width=$width, height=$height, contentType=$contentType, imageType=$imageType, localFilePath=$localFilePath)"
        }


        /**
         * Only imageBgDataType is a constructor field. The generated equals, hashCode and copy
         * therefore ignore the three gradient fields: two instances with different colours compare
         * equal, and copy() resets the colours to 0 and the orientation to null.
         */
        data class ImagePunchData(
                @c_2("image_bg_data_type")
                var imageBgDataType: Int = 1
        ) {
            //渐变色开始值
            @c_2("gradient_drawable_start")
            var gradientDrawableStart: Int = 0

            //渐变色结束色
            @c_2("gradient_drawable_end")
            var gradientDrawableEnd: Int = 0

            //渐变色方向
            @c_2("gradient_orientation")
            var gradientOrientation: GradientDrawable.Orientation? = null
        }
    }


    /**
     * 转发信息
     */
    @Parcelize
    data class RepostInfo(
        @c_2("title")
        var title: String? = null,
        @c_2("desc")
        var desc: String? = null,
        @c_2("image")
        var image: String? = null,

        @c_2("play_count")
        var playCount: Long? = null,
        @c_2("join_count")
        var joinCount: Long? = null,
        @c_2("is_collab_style")
        var isCollabStyle: Boolean? = null,
        @c_2("grade")
        var grade: String? = null
    ) : Parcelable {
        /**
         * Fills the fields from a TweetBean. desc is never set here and stays null. joins is
         * parsed with toLongOrNull, so "12" gives 12, while a missing or non-numeric value gives
         * 0. A missing grade becomes an empty string rather than null, but a missing isCollabStyle
         * stays null.
         */
        constructor(bean: TweetBean) : this() {
            this.title = bean.recoding?.songName
            this.image = bean.recoding?.recording?.cover_image
            this.playCount = bean.displayNum
            this.joinCount = bean.recoding?.recording?.joins?.toLongOrNull() ?: 0L
            this.isCollabStyle = bean.recoding?.recording?.isCollabStyle
            this.grade = bean.recoding?.recording?.grade ?: ""
        }
    }

    data class TopicModelInfo(
        @c_2("topic_id")
        val topicId: String?,
        @c_2("name")
        val name: String?,
        @c_2("isOfficial")
        val isOfficial: Boolean?,
        @c_2("icon")
        val icon: String?,
    )

    /**
     * Exact, case-sensitive comparison, so "Repost" does not count.
     */
    val isRepost: Boolean get() = "repost" == type

    /** A post with a video is sent through the video job, which reads the first video's file. */
    fun hasVideo(): Boolean = !videos.isNullOrEmpty()

    /**
     * 视频的拍摄草稿id
     */
    val videoSeldaZaId
        get() : Long? {
            // Reads the id only for type "video". A draft that has videos but some other type
            // returns null here.
            if (type == "video") {
                if (videos?.isNotEmpty() == true) {
                    // Takes the first clip's id only. The seldaZaId values of later clips are not
                    // returned here, although releaseCachedFiles still releases them.
                    return videos?.get(0)?.seldaZaId
                }
            }
            return null
        }

    /**
     * Picks a local file to preview. Example: with type "image", a null cover and images [a, b],
     * the result is a.localFilePath. With type "video", the first clip's coverPath is used when it
     * is set, and its localFilePath otherwise.
     */
    val previewPath: String?
        get() {
            // Types with no branch fall through to the final null, just as "repost" and "text" do.
            when (type) {
                "repost" -> return null
                "text" -> return null
                "image" -> return cover?.localFilePath ?: images?.getOrNull(0)?.localFilePath
                "video" -> {
                    // A null or empty video list returns null from the getter through the elvis,
                    // before any clip is read.
                    val firstVideo = videos?.let {
                        if (it.isNotEmpty()) it[0]
                        else null
                    } ?: return null
                    return firstVideo.coverPath ?: firstVideo.localFilePath
                }
            }
            return null
        }

    /**
     * A plain data class, so all four fields take part in equality, unlike the media info classes.
     * start and end are stored exactly as given.
     */
    data class AtUser(
        @c_2("id")
        val id: String,
        @c_2("name")
        val name: String,
        @c_2("start")
        val start: Int,
        @c_2("end")
        val end: Int
    )

    /**
     * The same shape as AtUser plus isOfficial. Every field is non-null, so each one must be
     * supplied when the object is built.
     */
    data class AtTopic(
        @c_2("id")
        val id: String,
        @c_2("name")
        val name: String,
        @c_2("start")
        val start: Int,
        @c_2("end")
        val end: Int,
        @c_2("isOfficial")
        val isOfficial: Boolean
    )

    /**
     * One clip of a video post. Only the first clip is used by videoSeldaZaId and
     * previewPath.
     */
    data class VideoInfo(
            @c_2("width")
            var width: Int,
            @c_2("height")
            var height: Int,
            @c_2("duration")
            var duration: Long,
            @c_2("content_type")
            var contentType: String?,
            @c_2("local_path")
            var localFilePath: String?,
            @c_2("source")
            var source: String? = null,
            // 视频封面的图片
            @c_2("cover_path")
            var coverPath: String? = null,

            @c_2("template_zip_path")
            var templateZipPath: String? = null,
            @c_2("stickers")
            val stickersTextList: MutableList<String>?,
            @c_2("props_ids")
            val propsIdList: MutableList<Int>? = null,
    ) {

        // 拍摄草稿的id
        @c_2("capture_draft_id")
        var seldaZaId: Long? = null

        // 视频进入图库的地址
        @c_2("album_file_path")
        var albumFilePath: String? = null

        @c_2("water_file_path")
        var waterFilePath: String? = null

        @c_2("upload_db_id")
        var uploadDbId: Long? = null


        /**
         * Kept separate from uploadDbId, so the clip file and its cover can each carry their own
         * upload id.
         */
        @c_2("upload_cover_db_id")
        var uploadCoverDbId: Long? = null


        @c_2("upload_template_zip_db_id")
        var uploadTemplateZipDbId: Long? = null


        @c_2("template_version")
        var templateVersion: String? = null

        // 录制id
        @c_2("record_id")
        var recordId: Long? = null

        @c_2("bgm_sm_id")
        var bgmSmId: Long? = null

        @c_2("song_id")
        var songId: Long? = null

        @c_2("bgm_start")
        var bgmStart: Long? = null
        @c_2("bgm_end")
        var bgmEnd: Long? = null

        // 是否显示歌词
        @c_2("lyric_show")
        var isLyricShow: Boolean = true

        // 歌词的起始时间
        @c_2("lyric_start_time")
        var lyricStartTime: Long? = null

        // 歌词本地路径
        @c_2("lyric_local_path")
        var lyricLocalPath: String? = null

        @c_2("tpl_id")
        var tplId: Long? = null

        /**
         * Compares every constructor field, including the sticker texts and prop ids. Body fields
         * such as seldaZaId, the upload ids, the bgm range and the lyric settings are
         * ignored.
         */
        override fun equals(other: Any?): Boolean {
            // Covers all ten constructor fields, a wider set than ImageInfo checks. Two clips of
            // the same file with a different coverPath or sticker list are therefore not equal.
            if (this === other) return true
            if (other !is VideoInfo) return false

            if (width != other.width) return false
            if (height != other.height) return false
            if (duration != other.duration) return false
            if (contentType != other.contentType) return false
            if (localFilePath != other.localFilePath) return false
            if (source != other.source) return false
            if (coverPath != other.coverPath) return false
            if (templateZipPath != other.templateZipPath) return false
            // List equality compares contents element by element and in order, so ["a", "b"] does
            // not equal ["b", "a"].
            if (stickersTextList != other.stickersTextList) return false
            if (propsIdList != other.propsIdList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            // Long.hashCode folds the 64-bit duration into an Int by xoring its high and low
            // halves.
            result = 31 * result + duration.hashCode()
            result = 31 * result + (contentType?.hashCode() ?: 0)
            result = 31 * result + (localFilePath?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            result = 31 * result + (coverPath?.hashCode() ?: 0)
            result = 31 * result + (templateZipPath?.hashCode() ?: 0)
            // The list is val, but it is mutable. Adding a sticker text after the clip has been
            // put in a hash set changes this hash, so the set can no longer find the clip.
            result = 31 * result + (stickersTextList?.hashCode() ?: 0)
            result = 31 * result + (propsIdList?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the sticker and prop lists through their own toString, so long lists make this
         * output long.
         */
        override fun toString(): String {
            return "VideoInfo(width=$width, height=$height, duration=$duration, contentType=$contentType, localFilePath=$localFilePath, source=$source" +
                    ", coverPath=$coverPath, templateZipPath=$templateZipPath, stickersTextList=$stickersTextList, propsIdList=$propsIdList)"
        }
    }

    /**
     * Frees what the draft holds outside itself: the capture draft of every video and image, and
     * the decoded bgm file. The bgm source file, the cover and the album and watermark copies are
     * left in place. Items with a null seldaZaId are skipped.
     */
    fun releaseCachedFiles() {

        // Each non-null id is passed to UploadRecords.releaseSeldaZa one at a time. The ids are
        // not cleared afterwards, so a second call passes the same ids again.
        videos?.forEach { video ->
            video.seldaZaId?.let {
                UploadRecords.releaseSeldaZa(it)
            }
        }

        // Images are handled the same way as videos. The cover has no seldaZaId field, so nothing
        // is released for it.
        images?.forEach { image ->
            image.seldaZaId?.let {
                UploadRecords.releaseSeldaZa(it)
            }
        }

        // Only the decoded file is touched. bgmDecodePath is not reset after the deletion, so the
        // draft keeps pointing at the deleted path.
        bgm?.let {
            if (!it.bgmDecodePath.isNullOrEmpty()) {
                // The elvis can never fire after the emptiness check. It is there because
                // bgmDecodePath is a var of another class, which Kotlin will not smart-cast to
                // non-null.
                FileUtils.deleteFile(it.bgmDecodePath ?: "")
            }

        }
    }
}
