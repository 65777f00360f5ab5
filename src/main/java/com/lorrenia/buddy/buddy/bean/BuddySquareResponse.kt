/*
 * Carries a square response (a callback string, an optional own entry, an optional list of entries
 * and an optional config) and flattens it to and from an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: callback, myPost, posts,
 * config. Any change to one side must be mirrored on the other, or later fields are read from the
 * wrong offsets.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class BuddySquareResponse(
        @field:c_2("callback")
        val callback: String? = null,
        @field:c_2("my_post")
        val myPost: BuddySquareEntity? = null,
        @field:c_2("posts")
        val posts: List<BuddySquareEntity>? = null,
        @field:c_2("config")
        var config: BuddyConfigResponse? = null
) : BaseApiResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a 0/1 presence flag
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString encodes null itself, so callback needs no presence flag.
        dest.writeString(this.callback)
        val myPost = this.myPost
        if (myPost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            myPost.writeToParcel(dest, flags)
        }
        val posts = this.posts
        if (posts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size follows the flag so the reader knows how many entries to read; an empty
            // list writes flag 1 and size 0 and comes back as an empty list, not null.
            dest.writeInt(posts.size)
            for (entity in posts) {
                entity.writeToParcel(dest, flags)
            }
        }
        val config = this.config
        if (config == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            config.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<BuddySquareResponse> {
        override fun createFromParcel(source: Parcel): BuddySquareResponse {
            val callback = source.readString()
            // A flag of 0 yields null; any other value reads one entity.
            val myPost = if (source.readInt() == 0) null else BuddySquareEntity.CREATOR.createFromParcel(source)
            val posts: ArrayList<BuddySquareEntity>?
            if (source.readInt() == 0) {
                posts = null
            } else {
                val size = source.readInt()
                // Capacity comes from the written size; for example, size 3 reads three entities
                // back in sequence.
                posts = ArrayList(size)
                for (i in 0 until size) {
                    posts.add(BuddySquareEntity.CREATOR.createFromParcel(source))
                }
            }
            // config is rebuilt through kotlinx.parcelize's parcelableCreator lookup instead of a
            // CREATOR field on its class.
            val config = if (source.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<BuddyConfigResponse>().createFromParcel(source)
            return BuddySquareResponse(callback, myPost, posts, config)
        }

        override fun newArray(size: Int): Array<BuddySquareResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuddySquareResponse> = Creator()
    }
}
