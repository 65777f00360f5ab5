/*
 * Holds the values for one share and carries them between Android components as a Parcelable. The
 * six URL fields are stored raw in private backing fields, and their public getters pass each
 * non-null value through UrlHelper.formatUrl on every read. equals, hashCode, toString and the
 * parcel all use the raw backing values. The twelve constructor parameters are parcelled in
 * constructor order. The body properties are neither parcelled nor compared, so a copy made
 * through a Parcel comes back with them reset to their defaults.
 */
package com.lorrenia.quasato.user.share

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils

import url.UrlHelper

/**
 *
 * 分享参数
 */
class ShareParams (
    var title: String? = null,
    private var _link: String? = "",
    private var _imageUrl: String? = "",
    private var _videoUrl: String? = "",
    var content: String? = null,
    var hashTag: String? = "",
    var extra: Bundle? = null,
    private var withApk: Boolean = false,
    var isShare: Boolean = false,
    private var _audioUrl: String? = "",
    private var _avatarUrl: String? = "",
    private var _coverUrl: String? = ""
) : Parcelable {


    /**
     * Returns null only when the backing value is null. The default "" still goes through
     * formatUrl. The setter stores the value unformatted, and the same holds for the other URL
     * properties below.
     */
    var link: String?
        get() = _link?.let { UrlHelper.instance.formatUrl(it) }
        set(value) {
            _link = value
        }

    var imageUrl: String?
        get() = _imageUrl?.let { UrlHelper.instance.formatUrl(it) }
        set(value) {
            _imageUrl = value
        }

    var videoUrl: String?
        get() = _videoUrl?.let { UrlHelper.instance.formatUrl(it) }
        set(value) {
            _videoUrl = value
        }

    var audioUrl: String?
        get() = _audioUrl?.let { UrlHelper.instance.formatUrl(it) }
        set(value) {
            _audioUrl = value
        }

    var avatarUrl: String?
        get() = _avatarUrl?.let { UrlHelper.instance.formatUrl(it) }
        set(value) {
            _avatarUrl = value
        }

    var coverUrl: String?
        get() = _coverUrl?.let { UrlHelper.instance.formatUrl(it) }
        set(value) {
            _coverUrl = value
        }

    /**
     * desc, summary, caption and isSilent are left out of the parcel, equals, hashCode and
     * toString.
     */
    var desc: String? = null

    /**
     * Read-only view of the constructor-only withApk flag.
     */
    val isWithApk: Boolean
        get() = withApk

    var summary: String? = null

    var caption: String? = null

    var isSilent: Boolean = false

    /** The page the share was started from, for the share log; not parcelled. */
    var shareSource: String? = null

    /** Share channels (tags, comma separated) that the share sheet leaves out; not parcelled. */
    var hidden: String? = null

    /** The in-app link a chat share opens; not parcelled. */
    var inStationShareLink: String? = null

    /**
     * Reads the fields in the exact order writeToParcel writes them. It uses source.readBundle()
     * with no class loader, and the two booleans go through ParcelBooleanUtils in the same two
     * positions as the writes.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readBundle(),
        ParcelBooleanUtils.read(source),
        ParcelBooleanUtils.read(source),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the raw backing URLs, not the formatted getter values, and covers only the twelve
     * constructor fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareParams) return false

        if (title != other.title) return false
        if (_link != other._link) return false
        if (_imageUrl != other._imageUrl) return false
        if (_videoUrl != other._videoUrl) return false
        if (content != other.content) return false
        if (hashTag != other.hashTag) return false
        if (extra != other.extra) return false
        if (withApk != other.withApk) return false
        if (isShare != other.isShare) return false
        if (_audioUrl != other._audioUrl) return false
        if (_avatarUrl != other._avatarUrl) return false
        if (_coverUrl != other._coverUrl) return false

        return true
    }

    /**
     * Hashes the same twelve fields that equals compares, folding each one in with a factor of 31
     * and using 0 for a null, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (_link?.hashCode() ?: 0)
        result = 31 * result + (_imageUrl?.hashCode() ?: 0)
        result = 31 * result + (_videoUrl?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (hashTag?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + withApk.hashCode()
        result = 31 * result + isShare.hashCode()
        result = 31 * result + (_audioUrl?.hashCode() ?: 0)
        result = 31 * result + (_avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (_coverUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Checks the formatted link, imageUrl and videoUrl through their getters. audioUrl, avatarUrl,
     * coverUrl and isShare are not checked, so a params object holding only a cover URL counts as
     * empty.
     */
    fun isEmpty(): Boolean {
        return (title.isNullOrEmpty()
            && link.isNullOrEmpty()
            && imageUrl.isNullOrEmpty()
            && videoUrl.isNullOrEmpty()
            && content.isNullOrEmpty()
            && hashTag.isNullOrEmpty()
            && extra == null
            && !withApk)
    }

    override fun toString(): String {
        return "ShareParams(title=$title, _link=$_link, _imageUrl=$_imageUrl, _videoUrl=$_videoUrl, content=$content, hashTag=$hashTag, extra=$extra, withApk=$withApk, isShare=$isShare, _audioUrl=$_audioUrl, _avatarUrl=$_avatarUrl, _coverUrl=$_coverUrl)"
    }

    /**
     * Any field added, removed or reordered here must be changed the same way in the Parcel
     * constructor. Otherwise every later read shifts onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(_link)
            writeString(_imageUrl)
            writeString(_videoUrl)
            writeString(content)
            writeString(hashTag)
            writeBundle(extra)
            ParcelBooleanUtils.write(dest, withApk)
            ParcelBooleanUtils.write(dest, isShare)
            writeString(_audioUrl)
            writeString(_avatarUrl)
            writeString(_coverUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareParams> = object : Parcelable.Creator<ShareParams> {
            override fun createFromParcel(source: Parcel): ShareParams = ShareParams(source)
            override fun newArray(size: Int): Array<ShareParams?> = arrayOfNulls(size)
        }
    }
}
