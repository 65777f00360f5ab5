/*
 * Holds the lyric display settings (colours, alignment, layout style, line count, scaling, line
 * spacing, text size, gradient and right-to-left flag) together with the path of a lyric file. The
 * Parcel constructor and writeToParcel move twelve fields in one fixed order. info is not part of
 * the Parcel, so it is null on any instance rebuilt from one.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import he.c_2

class PAGLyricInfo() : Parcelable {
    @Transient
    var info: LyricInfo? = null
    @c_2("text_color")
    var textColor: String = "#FFFFFF"// 字体颜色
    @c_2("text_selected_color")
    var textSelectedColor: String = "#FFFFFF"// 已唱字体颜色
    @c_2("text_foreground_color")
    var textForegroundColor: String = "#FFFFFF"// 前景字体颜色
    @c_2("text_align")
    var textAlign: Int = 3// 歌词对齐方式
    @c_2("lyric_style")
    var lyricStyle: Int = 1// 歌词排版方式
    @c_2("lyric_line")
    var lyricLine: Int = 1// 歌词显示的行数
    @c_2("focus_text_size_scale")
    var focusTextSizeScale: Float = 1f// 聚焦字体缩放
    @c_2("text_line_space")
    var textLineSpace: Float = 1.05F // 字体行间距 默认1.05
    /**
     * Set from ResourceUtils.isRtl() whenever an instance is created, including just before the
     * Parcel constructor overwrites it.
     */
    @c_2("is_lyric_rtl")
    var isLyricRtl: Boolean = ResourceUtils.isRtl()
    @c_2("lyricPath")
    var lyricPath: String? = null
    @c_2("text_size")
    var textSize: Int = 0// 歌词文字大小
    @c_2("is_lyric_shader")
    var isLyricShader: Boolean = false // 歌词渐变

    /**
     * Calls this() first so every default runs, then overwrites each parcelled field in write
     * order. A null colour string falls back to "#FFFFFF".
     */
    constructor(parcel: Parcel) : this() {
        lyricPath = parcel.readString()
        textSize = parcel.readInt()
        textColor = parcel.readString() ?: "#FFFFFF"
        textSelectedColor = parcel.readString() ?: "#FFFFFF"
        textForegroundColor = parcel.readString() ?: "#FFFFFF"
        textAlign = parcel.readInt()
        lyricStyle = parcel.readInt()
        lyricLine = parcel.readInt()
        focusTextSizeScale = parcel.readFloat()
        textLineSpace = parcel.readFloat()
        // Booleans go through ParcelBooleanUtils on both sides and must stay in the order shader,
        // then RTL, to match writeToParcel.
        isLyricShader = ParcelBooleanUtils.readBoolean(parcel)
        isLyricRtl = ParcelBooleanUtils.readBoolean(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must mirror the Parcel constructor's order field for field, or every later value is read
     * into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lyricPath)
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
        ParcelBooleanUtils.writeBoolean(parcel, isLyricRtl)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PAGLyricInfo> {
        override fun createFromParcel(parcel: Parcel): PAGLyricInfo {
            return PAGLyricInfo(parcel)
        }

        override fun newArray(size: Int): Array<PAGLyricInfo?> {
            return arrayOfNulls(size)
        }
    }
}
