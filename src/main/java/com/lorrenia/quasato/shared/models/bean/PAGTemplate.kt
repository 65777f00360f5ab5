/*
 * Holds a template description as a tree of nested data classes. The tree runs from template-wide
 * properties, a list of items each with replacement locations, and export video settings, down to
 * per-location duet styling and player colors. Every class implements Parcelable by hand, so each
 * writeToParcel writes its fields in exactly the order its Parcel constructor reads them back, and
 * nested objects go through their own CREATOR. The two check methods read the template version and
 * the item list to decide whether the template fits animation or image-only use. Fields are
 * mutable vars except in DuetConfig and Player, whose values are fixed once built.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import he.c_2

/**
 * Keep asks code shrinking to retain the class and its members; each property also carries a c_2
 * annotation holding a snake_case key.
 */
@Keep
data class PAGTemplate(
    @c_2(value = "properties")
    var properties: PAGProperties? = null,
    @c_2(value = "pag_items")
    var pagItems: List<PAGItem>? = null,
    @c_2(value = "video_properties")
    var videoProperties: VideoProperties? = null,
) : Parcelable {
    /**
     * Reads the three fields in the order writeToParcel wrote them; createTypedArrayList takes the
     * PAGItem companion as its Creator and yields null when a null list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PAGProperties::class.java.classLoader),
        parcel.createTypedArrayList(PAGItem),
        parcel.readParcelable(VideoProperties::class.java.classLoader)
    )

    /**
     * 检查pag模板支不支持该组件属性，超过4认为不支持属性设置
     *
     * 以最后一个元素的判断结果为准
     */
    fun checkSupportPAG(): Boolean {
        // A missing properties object counts as version 1 and passes the version gate; a
        // PAGProperties built with defaults carries version 4 and also passes.
        val pagVersion = properties?.version ?: 1
        // Only versions above 4 are rejected: version 4 goes on, version 5 returns false at once.
        if (pagVersion > PAG_TEMPLATE_VERSION) {
            return false
        }
        // A null or empty item list returns false here, so the initial true below is never
        // returned for zero items.
        if (pagItems.isNullOrEmpty()) {
            return false
        }
        var isSupport = true
        // Each iteration overwrites isSupport instead of combining results, so item types [1, 0,
        // 3] give true while [1, 3, 0] give false.
        pagItems?.forEach { isSupport = it.supportPAGAnimationType() }
        return isSupport
    }

    /**
     * 检查pag模板是否支持图片类型，超过4认为不支持
     *
     * 以最后一个元素的判断结果为准
     */
    fun checkSupportPAGImageType(): Boolean {
        // Same version and empty-list gates as checkSupportPAG; only the per-item test differs.
        val pagVersion = properties?.version ?: 1
        if (pagVersion > PAG_TEMPLATE_VERSION) {
            return false
        }
        if (pagItems.isNullOrEmpty()) {
            return false
        }
        var isSupport = true
        // Only type 1 passes this test, so a last item of type 3 gives false here while
        // checkSupportPAG would return true for the same list.
        pagItems?.forEach { isSupport = it.supportPAGAnimationImageType() }
        return isSupport
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * when unmarshalling, and lets the companion itself be passed where a Parcelable.Creator is
     * expected; it also holds the version limit and the type codes that pagType is compared
     * against.
     */
    companion object CREATOR : Parcelable.Creator<PAGTemplate> {
        /**
         * pag模板最高支持的版本号
         */
        const val PAG_TEMPLATE_VERSION = 4

        /**
         * 文字
         */
        const val PAG_TYPE_TEXT = 0

        /**
         * 图片
         */
        const val PAG_TYPE_IMAGE = 1

        /**
         * 视频
         */
        const val PAG_TYPE_VIDEO = 2

        /**
         * 歌词
         */
        const val PAG_TYPE_LYRIC = 3

        /**
         * 歌曲
         */
        const val PAG_TYPE_SONG_NAME = 4

        /**
         * 歌曲音乐人
         */
        const val PAG_TYPE_SONG_AUTHOR_NAME = 5

        /**
         * 文件路径
         */
        const val PAG_REPLACEMENT_TYPE_FILE_LAYER = 6

        /**
         * Delegates to the secondary constructor, which reads the fields in write order.
         */
        override fun createFromParcel(parcel: Parcel): PAGTemplate {
            return PAGTemplate(parcel)
        }

        /**
         * Used when an array of this type is created from a parcel; every slot starts out null.
         */
        override fun newArray(size: Int): Array<PAGTemplate?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero declares that the contents hold no file descriptors; every nested class here returns
     * the same.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the read order of the Parcel constructor; adding or moving a field means
     * changing both sides, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name before the contents and accepts null, so a null
        // properties or videoProperties comes back as null.
        parcel.writeParcelable(properties, flags)
        // writeTypedList writes the size, or -1 for a null list, then each element through
        // PAGItem.writeToParcel.
        parcel.writeTypedList(pagItems)
        parcel.writeParcelable(videoProperties, flags)
    }

    /**
     * Template-wide settings; version defaults to the supported maximum of 4 and ignoreTip
     * defaults to 1.
     */
    data class PAGProperties(
        @c_2(value = "version")
        var version: Int = PAG_TEMPLATE_VERSION,
        @c_2(value = "multi_pag")
        var multiPag: Boolean = false,
        @c_2(value = "width")
        var width: Int = 0,
        @c_2(value = "height")
        var height: Int = 0,
        @c_2(value = "pag_num")
        var pagNum: Int = 0,
        @c_2(value = "pag_duration")
        var pagDuration: Long = 0L,
        @c_2(value = "source_count")
        var sourceCount: Int = 0,
        @c_2(value = "ignore_tip")
        var ignoreTip: Int = 1,
        @c_2(value = "pag_group_model")
        var pagGroupModel: Int = 0,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<PAGProperties> {
            const val PAG_SOURCE_NUM_TYPE_IGNORE: Int = 1
            const val PAG_SOURCE_NUM_TYPE_FORCE_DISABLE: Int = 2
            const val PAG_GROUP_MODEL_UNDEFINED: Int = 0
            const val PAG_GROUP_MODEL_ODD: Int = 1
            override fun createFromParcel(parcel: Parcel): PAGProperties {
                return PAGProperties(parcel)
            }

            override fun newArray(size: Int): Array<PAGProperties?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads nine values in declaration order; multiPag comes back true for any nonzero byte.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(version)
            // The Boolean is stored as a single byte, 1 or 0, which the Parcel constructor
            // compares against zero.
            parcel.writeByte(if (multiPag) 1 else 0)
            parcel.writeInt(width)
            parcel.writeInt(height)
            parcel.writeInt(pagNum)
            // pagDuration is the only Long here and must stay paired with readLong, or sourceCount
            // and the fields after it are misread.
            parcel.writeLong(pagDuration)
            parcel.writeInt(sourceCount)
            parcel.writeInt(ignoreTip)
            parcel.writeInt(pagGroupModel)
        }
    }

    /**
     * Export settings; bitrate defaults to 1 shl 20, which is 1,048,576.
     */
    data class VideoProperties(
        /**
         * 导出尺寸宽
         */
        @c_2(value = "export_width")
        var exportWidth: Int = 0,
        /**
         * 导出尺寸高
         */
        @c_2(value = "export_height")
        var exportHeight: Int = 0,
        /**
         * 导出码率
         */
        @c_2(value = "export_video_bitrate")
        var bitrate: Int = 1 shl 20,
    ) : Parcelable {

        /**
         * Reads export width, height and bitrate in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        companion object CREATOR : Parcelable.Creator<VideoProperties> {

            override fun createFromParcel(parcel: Parcel): VideoProperties {
                return VideoProperties(parcel)
            }

            override fun newArray(size: Int): Array<VideoProperties?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(exportWidth)
            parcel.writeInt(exportHeight)
            parcel.writeInt(bitrate)
        }
    }

    /**
     * 服务器那返回的数据模型
     */
    data class PAGItem(
        @c_2(value = "pag_id")
        var pagId: Long = 0,
        @c_2(value = "pag_type")
        var pagType: Int = PAG_TYPE_IMAGE,
        @c_2(value = "path")
        var filePath: String? = null,
        @c_2(value = "start_time_offset")
        var starTimeOffset: Long = -1,
        @c_2(value = "duration")
        var duration: Long = 0,
        @c_2(value = "replacement")
        var replacementList: List<PAGLocation>? = null,
    ) : Parcelable {

        /**
         * Reads pagId, pagType, filePath, starTimeOffset, duration and the replacement list;
         * filePath and the list can come back null because writeString and writeTypedList accept
         * null. With defaults an item is of type 1, the image type, with starTimeOffset -1.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.createTypedArrayList(PAGLocation)
        )

        /** 判断是否为图片或歌词类型**/
        fun supportPAGAnimationType() = pagType == PAG_TYPE_IMAGE || pagType == PAG_TYPE_LYRIC

        /**
         * 判断该pag item是否为图片类型
         */
        fun supportPAGAnimationImageType() = pagType == PAG_TYPE_IMAGE

        companion object CREATOR : Parcelable.Creator<PAGItem> {
            override fun createFromParcel(parcel: Parcel): PAGItem {
                return PAGItem(parcel)
            }

            override fun newArray(size: Int): Array<PAGItem?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the same six fields in constructor order; the replacement list goes through
         * PAGLocation.writeToParcel for each element.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(pagId)
            parcel.writeInt(pagType)
            parcel.writeString(filePath)
            parcel.writeLong(starTimeOffset)
            parcel.writeLong(duration)
            parcel.writeTypedList(replacementList)
        }

        /**
         * Only the six constructor parameters take part in the generated equals, hashCode,
         * toString and copy; the text, lyric, duet, path and fade settings declared in the body
         * are left out, and copy resets them to their initial values.
         */
        data class PAGLocation(
            @c_2(value = "index")
            var index: Int = 0,
            @c_2(value = "replace_type")
            var replaceType: Int = 0,
            /**
             * 动态标签替换索引
             */
            @c_2(value = "replace_index")
            var replaceIndex: Int = 0,
            @c_2(value = "scale_mode")
            var scaleMode: Int = ImageView.ScaleType.CENTER_INSIDE.ordinal,
            @c_2(value = "width")
            var width: Int = 0,
            @c_2(value = "height")
            var height: Int = 0,
        ) : Parcelable {
            /**
             * pag歌词类型字体大小
             */
            @c_2(value = "text_size")
            var textSize: Int = 0

            /**
             * pag歌词类型字体默认颜色 #ffffff
             */
            @c_2(value = "text_color")
            var textColor: String = "#FFFFFF"

            /**
             * pag歌词类型字体被选中的颜色 #ffffff
             */
            @c_2(value = "text_selected_color")
            var textSelectedColor: String = "#FFFFFF"

            /**
             * pag歌词类型字体展过后颜色变化到的颜色 #ffffff
             */
            @c_2(value = "text_foreground_color")
            var textForegroundColor: String = "#FFFFFF"

            /**
             * 文本位置
             */
            @c_2(value = "text_align")
            var textAlign: Int = 3

            /**
             * 歌词的风格
             */
            @c_2(value = "lyric_style")
            var lyricStyle: Int = 2

            /**
             * Defaults to 1; written and read as an Int right after lyricStyle.
             */
            @c_2(value = "lyric_line")
            var lyricLine: Int = 1

            /**
             * 强调歌词的缩放值，默认为是1.0
             */
            @c_2(value = "focus_text_size_scale")
            var focusTextSizeScale: Float = 1.0f

            /**
             * 歌词美化:行间距
             */
            @c_2(value = "text_line_space")
            var textLineSpace: Float = 1.05f

            /**
             * 歌词美化:是否开启修饰
             */
            @c_2(value = "is_lyric_shader")
            var isLyricShader: Boolean = false

            /**
             * 歌词文字是否开启阴影
             */
            @c_2(value = "is_text_shadow")
            var isTextShadow: Boolean = false

            /**
             * 默认时长
             */
            @c_2(value = "img_show_duration")
            var imgShowDuration: Long = 3_000L

            /**
             * 合唱的配置
             */
            @c_2(value = "duet_config")
            var duetConfig: DuetConfig? = null

            /**
             * 文件的路径
             */
            @c_2(value = "file_path")
            var filePath: String = ""

            /**
             * Defaults to 1 and travels as an Int between filePath and needReplaceImage in the
             * parcel.
             */
            @c_2(value = "player")
            var player: Int = 1

            /**
             * 是否需要替换图片
             */
            @c_2(value = "need_replace_image")
            var needReplaceImage: Boolean = true

            /**
             * This and the next two fields are Ints, unlike imgShowDuration, which is a Long
             * defaulting to 3000, so each must stay paired with writeInt and readInt.
             */
            @c_2(value = "fade_in_duration")
            var fadeInDuration: Int = 200

            @c_2(value = "fade_out_duration")
            var fadeOutDuration: Int = 350

            @c_2(value = "play_duration")
            var playDuration: Int = 350

            /**
             * Reads the six constructor fields first, then the body fields in writeToParcel order;
             * the body initializers run during the primary constructor call, so the assignments
             * below overwrite them with the parceled values.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            ) {
                textSize = parcel.readInt()
                // A null string from the parcel falls back to the same "#FFFFFF" value as the
                // initializer; the next two colors do the same.
                textColor = parcel.readString() ?: "#FFFFFF"
                textSelectedColor = parcel.readString() ?: "#FFFFFF"
                textForegroundColor = parcel.readString() ?: "#FFFFFF"
                textAlign = parcel.readInt()
                lyricStyle = parcel.readInt()
                lyricLine = parcel.readInt()
                focusTextSizeScale = parcel.readFloat()
                textLineSpace = parcel.readFloat()
                // Each ParcelBooleanUtils read must sit at the same position as its writeBoolean
                // call in writeToParcel, as with the other two Booleans.
                isLyricShader = ParcelBooleanUtils.readBoolean(parcel)
                isTextShadow = ParcelBooleanUtils.readBoolean(parcel)
                imgShowDuration = parcel.readLong()
                // Uses the DuetConfig class loader; a null duetConfig written by writeParcelable
                // comes back null.
                duetConfig = parcel.readParcelable(DuetConfig::class.java.classLoader)
                // A null path read back falls back to an empty string, so filePath stays non-null.
                filePath = parcel.readString() ?: ""
                player = parcel.readInt()
                needReplaceImage = ParcelBooleanUtils.readBoolean(parcel)
                fadeInDuration = parcel.readInt()
                fadeOutDuration = parcel.readInt()
                playDuration = parcel.readInt()
            }

            companion object CREATOR : Parcelable.Creator<PAGLocation> {
                override fun createFromParcel(parcel: Parcel): PAGLocation {
                    return PAGLocation(parcel)
                }

                override fun newArray(size: Int): Array<PAGLocation?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes 25 values: the six constructor fields, then the 19 body fields in the order
             * the Parcel constructor reads them.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(index)
                parcel.writeInt(replaceType)
                parcel.writeInt(replaceIndex)
                parcel.writeInt(scaleMode)
                parcel.writeInt(width)
                parcel.writeInt(height)
                parcel.writeInt(textSize)
                parcel.writeString(textColor)
                parcel.writeString(textSelectedColor)
                parcel.writeString(textForegroundColor)
                parcel.writeInt(textAlign)
                parcel.writeInt(lyricStyle)
                parcel.writeInt(lyricLine)
                parcel.writeFloat(focusTextSizeScale)
                parcel.writeFloat(textLineSpace)
                ParcelBooleanUtils.writeBoolean(parcel, isLyricShader)
                ParcelBooleanUtils.writeBoolean(parcel, isTextShadow)
                parcel.writeLong(imgShowDuration)
                // Delegates to DuetConfig.writeToParcel after the class name, or writes a null
                // marker when no duet config is set.
                parcel.writeParcelable(duetConfig, flags)
                parcel.writeString(filePath)
                parcel.writeInt(player)
                ParcelBooleanUtils.writeBoolean(parcel, needReplaceImage)
                parcel.writeInt(fadeInDuration)
                parcel.writeInt(fadeOutDuration)
                parcel.writeInt(playDuration)
            }

            /**
             * Duet styling where every field is nullable and only the three Player values have
             * defaults, so a caller must pass all twelve numeric values, even if as null.
             */
            data class DuetConfig(
                @c_2(value = "sentence_count")
                val sentenceCount: Int?,
                @c_2(value = "sentence_space")
                val sentenceSpace: Int?,
                @c_2(value = "header_height")
                val headerHeight: Int?,
                @c_2(value = "background_corner")
                val backgroundCorner: Int?,
                @c_2(value = "background_horizontal_padding")
                val backgroundHorizontalPadding: Int?,
                @c_2(value = "background_vertical_padding")
                val backgroundVerticalPadding: Int?,
                @c_2(value = "player_solo_background_width_space")
                val playerSoloBackgroundWidthSpace: Float?,
                @c_2(value = "player_chorus_background_width_space")
                val playerChorusBackgroundWidthSpace: Float?,
                @c_2(value = "background_margin_space")
                val backgroundMarginSpace: Float?,
                @c_2(value = "angle_offset")
                val angleOffset: Int?,
                @c_2(value = "angle_width")
                val angleWidth: Int?,
                @c_2(value = "angle_height")
                val angleHeight: Int?,
                @c_2(value = "player_a")
                val playerA: Player? = null,
                @c_2(value = "player_b")
                val playerB: Player? = null,
                @c_2(value = "player_ab")
                val playerAB: Player? = null,
            ) : Parcelable {
                // readValue returns the boxed value or null as recorded by writeValue, and as?
                // turns null or a value of another type into null instead of throwing.
                constructor(parcel: Parcel) : this(
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Float::class.java.classLoader) as? Float,
                    parcel.readValue(Float::class.java.classLoader) as? Float,
                    parcel.readValue(Float::class.java.classLoader) as? Float,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readParcelable(Player::class.java.classLoader),
                    parcel.readParcelable(Player::class.java.classLoader),
                    parcel.readParcelable(Player::class.java.classLoader)
                )

                // Same CREATOR pattern as the outer classes; readParcelable in PAGLocation finds
                // it by name.
                companion object CREATOR : Parcelable.Creator<DuetConfig> {
                    override fun createFromParcel(parcel: Parcel): DuetConfig {
                        return DuetConfig(parcel)
                    }

                    override fun newArray(size: Int): Array<DuetConfig?> {
                        return arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int {
                    return 0
                }

                // writeValue stores a type tag with each value, so null and the Int or Float
                // distinction survive; these twelve calls must keep the order the Parcel
                // constructor reads.
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeValue(sentenceCount)
                    parcel.writeValue(sentenceSpace)
                    parcel.writeValue(headerHeight)
                    parcel.writeValue(backgroundCorner)
                    parcel.writeValue(backgroundHorizontalPadding)
                    parcel.writeValue(backgroundVerticalPadding)
                    parcel.writeValue(playerSoloBackgroundWidthSpace)
                    parcel.writeValue(playerChorusBackgroundWidthSpace)
                    parcel.writeValue(backgroundMarginSpace)
                    parcel.writeValue(angleOffset)
                    parcel.writeValue(angleWidth)
                    parcel.writeValue(angleHeight)
                    // The three players follow in A, B, AB order, each written with its class name
                    // or as a null marker.
                    parcel.writeParcelable(playerA, flags)
                    parcel.writeParcelable(playerB, flags)
                    parcel.writeParcelable(playerAB, flags)
                }

                // Two nullable colors for one player style, both parceled as strings with null
                // preserved.
                data class Player(
                    @c_2(value = "background_color")
                    val backgroundColor: String?,
                    @c_2(value = "text_color")
                    val textColor: String?,
                ) : Parcelable {
                    /**
                     * Reads background color then text color, the order writeToParcel uses.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString()
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(backgroundColor)
                        parcel.writeString(textColor)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Lets readParcelable in DuetConfig rebuild each of playerA, playerB and
                     * playerAB.
                     */
                    companion object CREATOR : Parcelable.Creator<Player> {
                        override fun createFromParcel(parcel: Parcel): Player {
                            return Player(parcel)
                        }

                        override fun newArray(size: Int): Array<Player?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
            }
        }
    }
}
