/*
 * Holds the sing library response: entry labels, trend tabs, a selection block, one banner or a
 * banner list, and the user's song count and image, with each field mapped from a ConfigKey name
 * and passed between components as a Parcelable. writeToParcel and Creator.createFromParcel share
 * one hand-written layout. Each nullable list, the nested selection and bannerIndex are preceded
 * by an int flag (1 present, 0 null), and each list is also preceded by its size. Adding or
 * reordering a field means changing both methods identically, or every later field is read from
 * the wrong position.
 */
package com.lorrenia.quasato.sing.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.shared.models.bean.LabelBean
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory

@Keep
class LibrarySingRes(
    @ConfigKey("entry")
    @JvmField
    var entryLabels: List<LabelBean>? = null,
    @ConfigKey("tab_list")
    @JvmField
    var trendTabs: List<TrendDefCategory>? = null,
    @ConfigKey("selection")
    @JvmField
    var singSelection: LibrarySingSelection? = null,
    @ConfigKey("banner")
    @JvmField
    var banner: BannerBean? = null,
    @ConfigKey("my_song_count")
    @JvmField
    var mySongCount: Int = 0,
    @ConfigKey("is_show_post")
    @JvmField
    var isShowPost: Boolean = false,
    @ConfigKey("my_song_image")
    @JvmField
    var mySongImage: String? = null,
    @ConfigKey("banner_index")
    @JvmField
    var bannerIndex: Int? = null,
    @ConfigKey("banners")
    @JvmField
    var banners: List<BannerBean>? = null,
) : Parcelable {

    /**
     * Named selection block with a url and page size; its parcel layout is name string, url
     * string, pageSize int, with no presence flag or class name, so the outer parcel decides
     * whether it is present.
     */
    class LibrarySingSelection(
        @ConfigKey("name")
        var selectionName: String? = null,
        @ConfigKey("url")
        var url: String? = null,
        @ConfigKey("page_size")
        var pageSize: Int = 0,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(selectionName)
            dest.writeString(url)
            dest.writeInt(pageSize)
        }

        class Creator : Parcelable.Creator<LibrarySingSelection> {
            /**
             * Reads in exactly the order writeToParcel wrote; a null string comes back as null.
             */
            override fun createFromParcel(p: Parcel): LibrarySingSelection {
                val selectionName = p.readString()
                val url = p.readString()
                val pageSize = p.readInt()
                return LibrarySingSelection(selectionName, url, pageSize)
            }

            override fun newArray(size: Int): Array<LibrarySingSelection?> {
                return arrayOfNulls(size)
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The let block returns Unit, so the elvis branch runs only when entryLabels is null; a
        // two-item list writes 1, 2, then two parcelables, while null writes just 0.
        entryLabels?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { labelBean ->
                dest.writeParcelable(labelBean, flags)
            }
        } ?: dest.writeInt(0)

        trendTabs?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { tab ->
                dest.writeParcelable(tab, flags)
            }
        } ?: dest.writeInt(0)

        // Written inline through its own writeToParcel instead of writeParcelable, so the reader
        // must call LibrarySingSelection.CREATOR directly right after the flag.
        singSelection?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        // No flag here: writeParcelable records null itself, and the reader mirrors this with
        // readParcelable.
        dest.writeParcelable(banner, flags)
        dest.writeInt(mySongCount)
        dest.writeInt(if (isShowPost) 1 else 0)
        dest.writeString(mySongImage)
        // Keeps null distinct from 0: null writes 0, and an index of 3 writes 1 then 3.
        bannerIndex?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        banners?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { b ->
                dest.writeParcelable(b, flags)
            }
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<LibrarySingRes> {
        override fun createFromParcel(p: Parcel): LibrarySingRes {
            // Each block consumes ints in the same order and count as writeToParcel; a flag of 0
            // gives null, not an empty list.
            val entries = if (p.readInt() != 0) {
                val size = p.readInt()
                ArrayList<LabelBean>(size).apply {
                    // Runs size times, resolving element types through this class's class loader.
                    repeat((0 until size).count()) {
                        val b = p.readParcelable<LabelBean>(LibrarySingRes::class.java.classLoader)
                        add(b)
                    }
                }
            } else {
                null
            }

            val trendTabs = if (p.readInt() != 0) {
                val size = p.readInt()
                ArrayList<TrendDefCategory>(size).apply {
                    repeat((0 until size).count()) {
                        val b = p.readParcelable<TrendDefCategory>(LibrarySingRes::class.java.classLoader)
                        add(b)
                    }
                }
            } else {
                null
            }
            val singSelection = if (p.readInt() != 0) {
                LibrarySingSelection.CREATOR.createFromParcel(p)
            } else {
                null
            }
            val banner: BannerBean? = p.readParcelable(LibrarySingRes::class.java.classLoader)
            val mySongCount = p.readInt()
            val isShowPost = p.readInt() != 0
            val mySongImage = p.readString()

            val bannerIndex = if (p.readInt() != 0) {
                p.readInt()
            } else {
                null
            }
            val banners = if (p.readInt() != 0) {
                val size = p.readInt()
                ArrayList<BannerBean>(size).apply {
                    repeat((0 until size).count()) {
                        val b = p.readParcelable<BannerBean>(LibrarySingRes::class.java.classLoader)
                        add(b)
                    }
                }
            } else {
                null
            }

            // Arguments are positional in primary-constructor order, which is also the parcel
            // order.
            return LibrarySingRes(entries, trendTabs, singSelection, banner, mySongCount, isShowPost, mySongImage, bannerIndex, banners)
        }

        override fun newArray(size: Int): Array<LibrarySingRes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibrarySingRes> = Creator()
    }
}
