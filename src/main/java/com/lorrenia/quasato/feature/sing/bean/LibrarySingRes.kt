/*
 * Holds the sing library page data that Gson maps from JSON and that can be passed through an
 * Android Parcel. writeToParcel writes each field in a fixed order, and the nested Creator reads
 * the fields back in exactly that order, so adding, removing or moving a field means changing both
 * places together. The nullable lists, the selection, bannerIndex and isGarbMic3dSingHead each
 * start with an int presence flag, while banner relies on the null handling of writeParcelable.
 * LibrarySingSelection and SingHeaderTopItemBean values are written without a class header and are
 * read back through their CREATOR.
 */
package com.lorrenia.quasato.feature.sing.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.shared.models.bean.LabelBean
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory

@Keep
class LibrarySingRes(@JvmField @SerializedName("entry") var entryLabels: List<LabelBean>? = null,
                     @JvmField @SerializedName("tab_list")var trendTabs: List<TrendDefCategory>? = null,
                     @JvmField @SerializedName("selection") var singSelection: LibrarySingSelection? = null,
                     @JvmField @SerializedName("banner") var banner: BannerBean? = null,
                     @JvmField @SerializedName("ai_banners") var aiBanners: ArrayList<SingHeaderTopItemBean>? = null,
                     @JvmField @SerializedName("ai_entry") var aiEntry: ArrayList<LabelBean>? = null,
                     @JvmField @SerializedName("my_song_count") var mySongCount: Int = 0,
                     @JvmField @SerializedName("is_show_post") var isShowPost: Boolean = false,
                     @JvmField @SerializedName("my_song_image") var mySongImage: String? = null,
                     @JvmField @SerializedName("banner_index") var bannerIndex: Int? = null,// banners 的位置
                     @JvmField @SerializedName("banners") var banners: List<BannerBean>? = null,
                     @JvmField @SerializedName("is_garb_mic_3_d_sing_head") val isGarbMic3dSingHead:Boolean? = false//点唱载具大小头开关
):  Parcelable {
    /**
     * Holds the name, url and page size of the selection section; pageSize defaults to 0, and its
     * Parcel form is the three values in field order.
     */
    class LibrarySingSelection(@SerializedName("name")var selectionName: String? = null, @SerializedName("url") var url: String? = null, @SerializedName("page_size") var pageSize: Int = 0):  Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(selectionName)
                writeString(url)
                writeInt(pageSize)
            }
        }

        /**
         * Reads selectionName, url and pageSize in the same order writeToParcel wrote them; a
         * string written as null comes back as null.
         */
        class Creator : Parcelable.Creator<LibrarySingSelection> {
            override fun createFromParcel(parcel: Parcel): LibrarySingSelection {
                val selectionName = parcel.readString()
                val url = parcel.readString()
                val pageSize = parcel.readInt()
                return LibrarySingSelection(selectionName, url, pageSize)
            }

            override fun newArray(i: Int): Array<LibrarySingSelection?> {
                return arrayOfNulls(i)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LibrarySingSelection> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flagged block writes 1 and then its payload when the value is present, or a single 0
     * when it is null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // For example, two entry labels write 1, then 2, then two parcelables; an empty list
            // writes 1 and then 0, and is read back as an empty list rather than null.
            entryLabels?.run {
                writeInt(1)
                writeInt(entryLabels!!.size)
                for (entryLabel in entryLabels!!) {
                    writeParcelable(entryLabel, flags)
                }
            } ?: let {
                writeInt(0)
            }
            trendTabs?.run {
                writeInt(1)
                writeInt(trendTabs!!.size)
                for (entryLabel in trendTabs!!) {
                    writeParcelable(entryLabel, flags)
                }
            } ?: let {
                writeInt(0)
            }
            // The selection is written inline through its own writeToParcel, so the reader must
            // call LibrarySingSelection.CREATOR directly instead of readParcelable.
            singSelection?.run {
                writeInt(1)
                singSelection!!.writeToParcel(dest,flags)
            } ?: let {
                writeInt(0)
            }
            // No presence flag is written here, because writeParcelable records either null or the
            // class name itself and readParcelable reverses that.
            writeParcelable(banner,flags)
            // Items are written raw through writeToParcel with no class header per item, which
            // matches the SingHeaderTopItemBean.CREATOR calls on the read side.
            aiBanners?.run {
                writeInt(1)
                writeInt(this.size)
                aiBanners!!.forEach {
                    it.writeToParcel(dest,flags)
                }
            } ?: let {
                writeInt(0)
            }
            aiEntry?.run {
                writeInt(1)
                writeInt(this.size)
                aiEntry!!.forEach {
                    writeParcelable(it,flags)
                }
            } ?: let {
                writeInt(0)
            }
            // mySongCount is a non-null Int and writeString already handles null, so neither needs
            // a flag; isShowPost is written as 1 or 0.
            writeInt(mySongCount)
            writeInt(if (isShowPost) 1 else 0)
            writeString(mySongImage)
            // Writing a flag before the value keeps null distinct from index 0: null writes 0,
            // while index 3 writes 1 and then 3.
            bannerIndex?.run {
                writeInt(1)
                writeInt(bannerIndex!!)
            } ?: let {
                writeInt(0)
            }
            banners?.run {
                writeInt(1)
                writeInt(this.size)
                banners!!.forEach {
                    writeParcelable(it, flags)
                }
            } ?: let {
                writeInt(0)
            }
            // Three states survive the round trip: null writes 0, false writes 1 then 0, and true
            // writes 1 then 1.
            isGarbMic3dSingHead?.run {
                writeInt(1)
                writeInt(if (isGarbMic3dSingHead) 1 else 0)
            } ?: let {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<LibrarySingRes> {
        override fun createFromParcel(parcel: Parcel): LibrarySingRes {
            // Each flagged block reads the flag before the size; reading anything out of order
            // would shift every value after it.
            val entryLabels = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<LabelBean>(size).apply {
                    for (i in 0 until size)
                        add(parcel.readParcelable<LabelBean>(LibrarySingRes::class.java.classLoader))
                }
            }
            val trendTab =  if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<TrendDefCategory>(size).apply {
                    for (i in 0 until size)
                        add(parcel.readParcelable<TrendDefCategory>(LibrarySingRes::class.java.classLoader))
                }
            }
            // Reads the selection inline, mirroring the direct writeToParcel call on the write
            // side.
            val singSelection = if ( parcel.readInt() == 0) null else LibrarySingSelection.CREATOR.createFromParcel(parcel)
            val banner = parcel.readParcelable<BannerBean>(LibrarySingRes::class.java.classLoader)
            val aiBanners = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<SingHeaderTopItemBean>(size).apply {
                    for (i in 0 until size)
                        add(SingHeaderTopItemBean.CREATOR.createFromParcel(parcel))
                }
            }
            val aiEntry = if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                ArrayList<LabelBean>(count).apply {
                    for (i in 0 until count)
                        add(parcel.readParcelable<LabelBean>(LibrarySingRes::class.java.classLoader))
                }
            }
            val mySongCount = parcel.readInt()
            // Any non-zero int counts as true, mirroring the 1 or 0 written for isShowPost.
            val isShowPost = parcel.readInt() != 0
            val mySongImage = parcel.readString()
            val bannerIndex = if (parcel.readInt() == 0) null else parcel.readInt()
            val banners = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<BannerBean>(size).apply {
                    for (i in 0 until size)
                        add(parcel.readParcelable<BannerBean>(LibrarySingRes::class.java.classLoader))
                }
            }
            // A non-zero second int means true; a flag of 0 gives null rather than the constructor
            // default of false.
            val isGarbMic3dSingHead = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // The arguments are positional, so their order must follow the constructor's parameter
            // list.
            return LibrarySingRes(entryLabels, trendTab, singSelection, banner, aiBanners, aiEntry, mySongCount, isShowPost, mySongImage, bannerIndex, banners, isGarbMic3dSingHead)
        }

        override fun newArray(i: Int): Array<LibrarySingRes?> {
            return arrayOfNulls<LibrarySingRes>(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibrarySingRes> = Creator()
    }

}
