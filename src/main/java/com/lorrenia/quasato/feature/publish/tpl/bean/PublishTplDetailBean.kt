/*
 * Gson-bound model of a publish template: a background string and a list of sticker overlays. Each
 * overlay carries its placement (rotation, relative position and scale), an integer of operation
 * flags, and either image or text content. The classes have no-argument constructors, so any key
 * missing from the JSON leaves the declared default in place. TextAlign turns the numeric
 * alignment code into an Android Gravity value.
 */
package com.lorrenia.quasato.feature.publish.tpl.bean

import android.view.Gravity
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PublishTplDetailBean {

    @SerializedName("tpl_id")
    var tplId: Long? = null

    /**
     * 背景图
     */
    @SerializedName("tpl_bg")
    var tplBg: String? = null

    /**
     * 模板覆盖层
     */
    @SerializedName("tpl_sticker")
    var tplStickerList: MutableList<TplStickerBean>? = null

    /**
     * One overlay. The placement fields have private setters, so other code can read them, but
     * only this class or Gson's reflective assignment changes them.
     */
    class TplStickerBean {

        @SerializedName("style")
        var style: String = ""

        @SerializedName("rotation")
        var rotation: Float = 0f
            private set

        @SerializedName("relative_x")
        var relativeX: Float = 0f
            private set

        @SerializedName("relative_y")
        var relativeY: Float = 0f
            private set

        @SerializedName("scale_x")
        val scaleX: Float = 1.0f

        @SerializedName("scale_y")
        val scaleY: Float = 1.0f

        @SerializedName("support_operate")
        val supportOperate: Int = 0x1f

        @SerializedName("sticker_image")
        var stickerImage: StickerImage? = null

        @SerializedName("sticker_text")
        var stickerText: StickerText? = null

        /**
         * Text content. When text_align is absent, alignment stays CENTER, and genre_color falls
         * back to "#FFFFFF".
         */
        class StickerText {

            @SerializedName("hint")
            var hint: String? = null

            @SerializedName("text")
            var text: String? = null

            /**
             * 0 中间
             * 1 左对齐
             * 2 右对齐
             */
            @SerializedName("text_align")
            val textAlign: TextAlign = TextAlign.CENTER

            @SerializedName("genre_theme")
            var genreTheme: Int = 0
                private set

            @SerializedName("genre_color")
            val genreColor: String = "#FFFFFF"

        }

        class StickerImage {

            @SerializedName("sticker_image_width")
            var imageWidth: Float = 0f
                private set

            @SerializedName("sticker_image_height")
            var imageHeight: Float = 0f
                private set

            @SerializedName("sticker_image_path")
            var imagePath: String? = null
        }

    }

    /**
     * Gson matches each constant by its SerializedName, so an alignment value of 1 becomes LEFT.
     * LEFT and RIGHT are also centred vertically.
     */
    enum class TextAlign(val align: Int) {
        @SerializedName("0")
        CENTER(Gravity.CENTER),
        @SerializedName("1")
        LEFT(Gravity.LEFT or Gravity.CENTER_VERTICAL),
        @SerializedName("2")
        RIGHT(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
    }
}
