/*
 * Defines an exchange configuration (silver/gold exchange pairs plus a task list whose items carry
 * rewards) that can be passed between Android components as a Parcelable. Each class writes its
 * fields to the Parcel in a fixed order, and its Parcel constructor reads them back in exactly
 * that order. Nullable boxed values and lists are preceded by a presence int: 0 for null, 1 for
 * present. Lists also carry a count before their elements. Nested objects are written inline
 * through their own writeToParcel and read back directly through their CREATOR, so no class name
 * is stored in the stream.
 */
package com.lorrenia.quasato.sliverexchange.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * Both parts are optional, so a freshly built instance writes just two 0 flags.
 */
data class ExchangeConfigBean(
        @c_2("exchange_list")
        var exchangeList: MutableList<CoinExchangeBean>? = null,
        @c_2("task")
        var tasks: TasksBean? = null
) : Parcelable {
    /**
     * Reads the exchange-list flag, count and elements, then the tasks flag and body, matching
     * writeToParcel below; changing either side alone misaligns every later read.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // The count comes from the stream, and each element is rebuilt by calling the
                // child CREATOR directly, because the writer emits the child fields with no type
                // header.
                ArrayList<CoinExchangeBean>(size).apply {
                    for (i in 0 until size) {
                        add(CoinExchangeBean.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null,
            if (parcel.readInt() != 0) {
                // TasksBean has no count before it, since it is a single object.
                TasksBean.CREATOR.createFromParcel(parcel)
            } else null) {
    }

    /**
     * Both fields are non-null Ints, so they are written with no presence flag.
     */
    data class CoinExchangeBean(
            @c_2("silver")
            var silver: Int = 0,
            @c_2("gold")
            var gold: Int = 0
    ) : Parcelable {
        /**
         * Reads silver first, then gold, the same order writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(silver)
            parcel.writeInt(gold)
        }

        /**
         * Returning 0 declares that no file descriptors are in the written contents.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CoinExchangeBean> {
            override fun createFromParcel(parcel: Parcel): CoinExchangeBean {
                return CoinExchangeBean(parcel)
            }

            override fun newArray(size: Int): Array<CoinExchangeBean?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Holds baseUrl and the task items; baseUrl needs no flag because writeString/readString
     * already carry null.
     */
    data class TasksBean(
            @c_2("base_url")
            var baseUrl: String? = null,
            @c_2("items")
            var items: MutableList<TaskItem>? = null

    ) : Parcelable {
        /**
         * Reads baseUrl, then the items flag, count and each TaskItem, mirroring the writeToParcel
         * at the end of this class.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<TaskItem>(size).apply {
                        for (i in 0 until size) {
                            add(TaskItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null) {
        }

        data class TaskItem(
                @c_2("key")
                var key: String? = null,
                @c_2("value")
                var value: String? = null,
                @c_2("type")
                var type: String? = null,
                @c_2("ratio")
                var ratio: Int? = null,
                @c_2("status_des")
                var statusDes: String? = null,
                @c_2("status")
                var status: Int? = null,
                @c_2("reward")
                var rewards: MutableList<Reward>? = null

        ) : Parcelable {
            /**
             * Field order is key, value, type, ratio flag(+value), statusDes, status flag(+value),
             * rewards flag(+count+items). For example, ratio=5 reads back from the ints 1,5, and
             * ratio=null reads back from a single 0.
             */
            constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<Reward>(size).apply {
                            for (i in 0 until size) {
                                add(Reward.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null
            ) {

            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(key)
                parcel.writeString(value)
                parcel.writeString(type)
                // let is called without a safe call, so the block also runs when ratio is null and
                // writes the lone 0 flag the reader expects.
                this.ratio.let {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                    }

                }
                parcel.writeString(statusDes)
                // Uses the same 0 / 1-plus-value encoding as ratio, placed after statusDes to
                // match the constructor.
                this.status.let {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                    }
                }
                // An empty list writes 1,0 and comes back as an empty list, while null writes only
                // 0 and comes back as null.
                this.rewards.let {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        parcel.writeInt(it.size)
                        it.forEach { reward ->
                            reward.writeToParcel(parcel, flags)
                        }
                    }
                }

            }

            override fun describeContents(): Int {
                return 0
            }


            companion object CREATOR : Parcelable.Creator<TaskItem> {
                override fun createFromParcel(parcel: Parcel): TaskItem {
                    return TaskItem(parcel)
                }

                override fun newArray(size: Int): Array<TaskItem?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Reward is nested inside TaskItem and is serialized inline as part of its parent's
             * rewards list.
             */
            data class Reward(
                    @c_2("type")
                    var mRewardType: Int? = null,
                    @c_2("icon")
                    var mRewardIcon: String? = null,
                    @c_2("num")
                    var mRewardNum: String? = null
            ) : Parcelable {
                /**
                 * Reads the type flag(+value) before the two strings, matching writeToParcel.
                 */
                constructor(parcel: Parcel) : this(
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString(),
                        parcel.readString()) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // As with ratio, the let block runs for null as well, and writes 0 without
                    // writing a value.
                    this.mRewardType.let {
                        if(it == null){
                            parcel.writeInt(0)
                        }else{
                            parcel.writeInt(1)
                            parcel.writeInt(it)
                        }

                    }

                    parcel.writeString(mRewardIcon)
                    parcel.writeString(mRewardNum)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Reward> {
                    override fun createFromParcel(parcel: Parcel): Reward {
                        return Reward(parcel)
                    }

                    override fun newArray(size: Int): Array<Reward?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Writes baseUrl first, then the items flag, count and each item, which the Parcel
         * constructor reads in the same sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(baseUrl)
            this.items.let {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.forEach { taskItem ->
                        taskItem.writeToParcel(parcel, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TasksBean> {
            override fun createFromParcel(parcel: Parcel): TasksBean {
                return TasksBean(parcel)
            }

            override fun newArray(size: Int): Array<TasksBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Example: two exchange pairs and null tasks give the ints 1, 2, s0, g0, s1, g1, then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.exchangeList.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { exchange ->
                    exchange.writeToParcel(parcel, flags)
                }
            }
        }
        // After the 1 flag, the TasksBean fields follow directly.
        this.tasks.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel,flags)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the CREATOR name when unparceling, and createFromParcel
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ExchangeConfigBean> {
        override fun createFromParcel(parcel: Parcel): ExchangeConfigBean {
            return ExchangeConfigBean(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<ExchangeConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
