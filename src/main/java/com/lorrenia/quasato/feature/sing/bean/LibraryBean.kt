/*
 * Holds a sing library response that Gson fills from JSON, that extends BaseResponse and that can
 * travel through an Android Parcel. writeToParcel writes callback and then typed lists in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads values from the front of that same
 * sequence, so any reordering must change both sides together.
 */
package com.lorrenia.quasato.feature.sing.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.sing.postab.PostTabBean
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.ContainerType
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.models.LiveKtvBean
import com.lorrenia.quasato.shared.models.bean.LabelBean
import com.lorrenia.quasato.shared.models.bean.VocalCardBean

@Keep
class LibraryBean() : BaseResponse(), Parcelable {
    @JvmField
    @SerializedName("callback")
    var callback: String? = null
    @JvmField
    @SerializedName("banner_list")
    var banners: List<BannerBean>? = null
    @JvmField
    @SerializedName("label_list")
    var labels: List<LabelBean>? = null
    @JvmField
    @SerializedName("artist_list")
    var artists: List<LabelBean>? = null
    @JvmField
    @SerializedName("label_card_list")
    var labelCards: List<LabelBean>? = null
    @JvmField
    @SerializedName("tab_list")
    var tabs: List<TabBean>? = null
    @JvmField
    @SerializedName("song_list")
    var songs: List<SongBean>? = null
    @JvmField
    @SerializedName("category_list")
    var categories: List<LabelBean>? = null
    @JvmField
    @SerializedName("library_tab_list")
    var postTabs: List<PostTabBean>? = null
    @JvmField
    @SerializedName("card_list")
    var vocalCards: List<VocalCardBean>? = null
    @JvmField
    @SerializedName("collab_list")
    var records: List<Recordings>? = null
    @JvmField
    @SerializedName("container_type")
    var containerType: ContainerType? = null
    @JvmField
    @SerializedName("live_ktv_list")
    var live_ktv: List<LiveKtvBean>? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is callback, banners, labels, tabs, songs, records, postTabs, vocalCards;
     * writeTypedList writes a count before the items, or -1 for a null list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callback)
        dest.writeTypedList(banners)
        dest.writeTypedList(labels)
        dest.writeTypedList(tabs)
        dest.writeTypedList(songs)
        dest.writeTypedList(records)
        dest.writeTypedList(postTabs)
        dest.writeTypedList(vocalCards)
    }

    /**
     * Runs the empty primary constructor first, so every field starts as null before values from
     * the Parcel are assigned.
     */
    constructor(src: Parcel) : this() {
        // callback is written before banners
        callback = src.readString()
        // createTypedArrayList returns null when it reads the -1 count, so a null banners list
        // comes back as null rather than empty.
        banners = src.createTypedArrayList(BannerBean.CREATOR)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibraryBean> = object : Parcelable.Creator<LibraryBean> {
            override fun createFromParcel(source: Parcel): LibraryBean {
                return LibraryBean(source)
            }

            override fun newArray(size: Int): Array<LibraryBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
