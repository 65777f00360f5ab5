/*
 * Describes one module of an assembly room: its identifier, start data, update type, optional
 * module data, end time, sort order, pass-through data and an open flag. It flattens all of these
 * into a Parcel. writeToParcel and the Creator walk the fields in the same fixed order. The
 * nullable module data and end time are each preceded by an int presence flag, so reading out of
 * step shifts every later field.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @Description:    一个装配房模块对象
 */
data class AssemblyRoomModule(
    /**
     * 模块唯一标识
     */
    @c_2("module")
    var module: String?,
    @c_2("android_start")
    var androidStart: String?,
    /**
     * 模块类型（0：默认类型，1：增量更新，2：移除模块）
     */
    @c_2("type")
    var type: Int = ASSEMBLY_ROOM_MODULE_TYP_DEFAULT,
    /**
     * 模块数据对象
     */
    @c_2("module_data")
    var moduleData: AssemblyModuleData?,
    /**
     * 结束时间
     */
    @c_2("end_time")
    var endTime: Long?,
    /**
     * 顺序
     */
    @c_2("sort")
    var sort: Int,
    /**
     * 透传数据
     */
    @c_2("penetrate_data")
    var penetrateData: String?,
    /**
     * 是否需要开启
     */
    @c_2("need_open")
    var needOpen: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(module)
        parcel.writeString(androidStart)
        parcel.writeInt(type)
        // A presence flag of 0 means no data follows, and 1 means the AssemblyModuleData record
        // follows inline for AssemblyModuleData.CREATOR to read.
        moduleData.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // A null endTime writes only 0, so the reader skips readLong; a value such as 1000 writes
        // 1 and then 1000.
        endTime.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeInt(sort)
        parcel.writeString(penetrateData)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (needOpen) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AssemblyRoomModule> {
        override fun createFromParcel(parcel: Parcel): AssemblyRoomModule {
            // Arguments are positional and must keep the write order: module, androidStart, type,
            // moduleData flag, endTime flag, sort, penetrateData, needOpen.
            return AssemblyRoomModule(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else AssemblyModuleData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AssemblyRoomModule?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyRoomModule> = Creator()

        /**
         * 模块默认类型
         * */
        const val ASSEMBLY_ROOM_MODULE_TYP_DEFAULT = 0
        /**
         * 增量更新模块类型
         * */
        const val ASSEMBLY_ROOM_MODULE_TYPE_INCREMENT = 1
        /**
         * 移除模块类型
         * */
        const val ASSEMBLY_ROOM_MODULE_TYPE_REMOVE = 2
    }


}
