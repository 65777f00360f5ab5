/*
 * Holds a list of report reasons, each with an id, text, description and optional extra settings.
 * The fields are tagged with ConfigKey names such as items, reason and config_extra. All three
 * classes are Parcelable and write nested lists inline: a presence flag, a size, then each
 * element's own fields. Each CREATOR must therefore read exactly the sequence its writeToParcel
 * writes. Nullable ints use the same framing: 0 for null, or 1 followed by the value.
 */
package com.lorrenia.quasato.reported

import aa.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class EntityReportReason(
        @ConfigKey("items")
        @JvmField
        var reasons: ArrayList<EntityReportReason.ReasonBean>? = null

) : Parcelable {
    /**
     * The -1 defaults apply only when a constructor argument is omitted. Unparcelling always
     * passes either null or the written value.
     */
    @Keep
    class ReasonBean(
            @ConfigKey("id")
            @JvmField
            var reasonId: Int? = -1,

            @ConfigKey("reason")
            @JvmField
            var reasonText: String? = null,

            @ConfigKey("reason_desc")
            @JvmField
            var reasonDesc: String? = null,

            @ConfigKey("config_extra")
            @JvmField
            var configList: ArrayList<EntityReportReason.ConfigExtraBean>? = null

    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Example: reasonId 2, two strings and one config entry write 1, 2, text, desc, 1, 1,
            // then that entry's title, key and framed enable value.
            if (reasonId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(reasonId!!)
            }
            dest.writeString(this.reasonText)
            dest.writeString(this.reasonDesc)
            if (configList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(configList!!.size)
                for (i in configList!!.indices) {
                    // Elements are written directly rather than as parcelables, so no class name
                    // or per-item marker is stored. The creator reads exactly size entries back.
                    configList!![i].writeToParcel(dest, flags)
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ReasonBean> = ReasonBeanCreator()
        }

        class ReasonBeanCreator : Parcelable.Creator<ReasonBean> {
            override fun createFromParcel(source: Parcel): ReasonBean {
                // Kotlin evaluates arguments left to right, so the reads follow write order: id
                // flag and id, text, description, then list flag, size and entries.
                return ReasonBean(if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else {
                        val size = source.readInt()
                        // Capacity comes from the size just read. A size of 0 yields an empty
                        // list, not null.
                        ArrayList<ConfigExtraBean>(size).apply {
                            for (i in 0 until size) {
                                add(ConfigExtraBean.CREATOR.createFromParcel(source))
                            }
                        }
                    })
            }

            override fun newArray(size: Int): Array<ReasonBean?> = arrayOfNulls(size)
        }
    }

    @Keep
    class ConfigExtraBean(
            @ConfigKey("title")
            @JvmField
            var configTitle: String? = null,

            @ConfigKey("key")
            @JvmField
            var configKey: String? = null,

            @ConfigKey("enble")
            @JvmField
            var configEnble: Int? = -1

    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        // A null value is written as a single 0, otherwise as 1 followed by the value
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.configTitle)
            dest.writeString(this.configKey)
            // The 1 is written while the argument is evaluated, before the outer writeInt runs. So
            // a value of 3 produces 1 then 3 after the two strings.
            dest.writeInt(if (configEnble == null) 0 else {
                dest.writeInt(1)
                configEnble!!
            })
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfigExtraBean> = ConfigExtraBeanCreator()
        }

        class ConfigExtraBeanCreator : Parcelable.Creator<ConfigExtraBean> {
            override fun createFromParcel(source: Parcel): ConfigExtraBean {
                // Reads title, key, then the framed enable value, matching the write order.
                return ConfigExtraBean(source.readString(), source.readString(), if (source.readInt() == 0) null else source.readInt())
            }

            override fun newArray(size: Int): Array<ConfigExtraBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only 0. An empty list writes 1 and size 0 and reads back empty, so
        // the two cases stay distinct.
        if (reasons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(reasons!!.size)
            for (i in reasons!!.indices) {
                reasons!![i].writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityReportReason> = EntityReportReasonCreator()
    }

    class EntityReportReasonCreator : Parcelable.Creator<EntityReportReason> {
        override fun createFromParcel(source: Parcel): EntityReportReason {
            return EntityReportReason(
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<EntityReportReason.ReasonBean>(size).apply {
                        for (i in 0 until size) {
                            add(EntityReportReason.ReasonBean.CREATOR.createFromParcel(source))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<EntityReportReason?> = arrayOfNulls(size)
    }


}
