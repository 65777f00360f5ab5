/*
 * Describes one family as a data object that is filled from string keys and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel walk the fields in the
 * same fixed order, and each must change together with the other. A nullable value is written as a
 * 0/1 presence int, followed by its payload only when that int is 1. The nested LevelBean,
 * ExpBean, RoleBean, Reason and FamilyLabel types are written inline through their own
 * writeToParcel. The outer role checks delegate to RoleBean, and the experience getters search the
 * exp list by type.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.FamilyTitle
import he.c_2

@Keep
data class FamilyInfoBean(
    /** 家族ID */
    @c_2("family_id")
    val id: String?,
    /** 家族实际ID */
    @c_2("family_show_id")
    val showId: String?,
    /** 家族名称 */
    @c_2("family_name")
    val name: String?,
    /** 家族标语 */
    @c_2("slogan")
    val slogan: String?,
    /** 家族描述 */
    @c_2("desc")
    val desc: String?,
    /** 家族封面 */
    @c_2("cover_url")
    val coverUrl: String?,
    /** 家族头像 */
    @c_2("portrait_url")
    val portraitUrl: String?,
    /** 家族创建者 */
    @c_2("creator")
    val creator: FamilyCreatorUserModel?,
    /** 家族在线人数 */
    @c_2("online_num")
    val onlineCount: Int,
    /** 家族总人数 */
    @c_2("member_num")
    var totalCount: Int,
    /** 家族最大人数 */
    @c_2("max_member_num")
    val maxCount: Int,
    /** 家族排行榜 */
    @c_2("rank")
    val rank: Int?,
    /** 家族等级 */
    @c_2("family_level")
    val level: LevelBean?,
    /** 家族等级图标跳转链接 */
    @c_2("family_level_link")
    val levelLink: String?,
    /** 家族经验 */
    @c_2("family_exp")
    val exp: List<ExpBean>?,
    /** 我在家族中的角色 */
    @c_2("role")
    val role: RoleBean?,
    /** 家族群ID */
    @c_2("group_id")
    val groupId: String?,
    /** 在线成员头像列表 */
    @c_2("online_users")
    val onLineUsers: List<FamilySimpleUserModel>?,
    @c_2("reason")
    val reason: Reason?,
    /** 分享链接 */
    @c_2("share_link")
    val shareLink: String?,
    /** 申请加入家族不需要审核的图标-后台使用 */
    @c_2("icon")
    @JvmField
    var icon: String?,
    /** 家族背景-后台使用 */
    @c_2("android_background")
    @JvmField
    var androidBackground: String?,
    /** 家族背景-后台使用 */
    @c_2("background")
    @JvmField
    var background: String?,
    @c_2("has_title")
    @JvmField
    var hasTitle: Boolean?,
    /** 家族头衔 */
    @c_2("title")
    @JvmField
    var familyTitle: FamilyTitle?,
    /** 家族地区 国家 */
    @c_2("real_country")
    @JvmField
    var familyCountry: String?,
    /** 家族地区 省州 */
    @c_2("province")
    @JvmField
    var familyProvince: String?,

    @c_2("label")
    @JvmField
    var familyLabel: FamilyLabel?,
    /** 家族标签 */
    @c_2("family_tags")
    @JvmField
    var familyTags: ArrayList<FamilyTag>?,
    /** 加入类型 1：需要审核，2：无需审核 */
    @c_2("join_type")
    @JvmField
    var joinType: Int?,
    /** 是否为明星家族 */
    @c_2("is_mingxing")
    @JvmField
    var isStarFamily: Boolean = false,
    /** 明星家族简介地址 */
    @c_2("mingxing_desc_url")
    @JvmField
    var starFamilyDescUrl: String?,
    /** 是否为 agency 家族 */
    @c_2("is_agency_family")
    @JvmField
    var isAgencyFamily: Boolean?,
    /** 家族的主播列表 */
    @c_2("member_users")
    @JvmField
    var memberUsers: List<FamilySimpleUserModel>?,
    /** 搜索时的返回值*/
    @c_2("index")
    @JvmField
    var index: Int?,
    /** 家族tag的标签列表*/
    @c_2("trait_labels")
    var traitLabels: List<FamilyTraitLabel>?,
    /** 请求打点参数 */
    @c_2("r_info")
    var rInfo: String?,
    /** 家族创建时间 */
    @c_2("create_time")
    val createTime: Long = 0L,
) : Parcelable {

    // The FAMILY_ROLE_* and GROUP_ROLE_BROADCASTER values are compared against RoleBean.type. The
    // JOIN_TYPE_* values are compared against joinType.
    companion object {
        /** 未加入家族 */
        const val FAMILY_ROLE_UNKNOWN = 0

        /** 成员 */
        const val FAMILY_ROLE_NORMAL = 1

        /** 管理员 */
        const val FAMILY_ROLE_ADMIN = 10

        /** 长老 */
        const val FAMILY_ROLE_ELDER = 20

        /** 族长 */
        const val FAMILY_ROLE_OWNER = 30

        /** 认证成员 签约 */
        const val FAMILY_ROLE_VERIFIED = 40

        /**  申请中 */
        const val FAMILY_ROLE_APPLYING = 100

        /** 一个人赋予所有直播权限 */
        const val GROUP_ROLE_BROADCASTER = 50

        /**需要审核 */
        const val JOIN_TYPE_REVIEW = 1

        /**不需要审核 */
        const val JOIN_TYPE_AUTO = 2

        /**
         * Reads must follow writeToParcel field for field. One extra or missing read shifts every
         * later value and gives wrong data or a read past the end.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyInfoBean> {
            override fun createFromParcel(source: Parcel): FamilyInfoBean {
                // readString gives back null where writeString wrote null, so the nullable String
                // fields survive the round trip unchanged.
                val id = source.readString()
                val showId = source.readString()
                val name = source.readString()
                val slogan = source.readString()
                val desc = source.readString()
                val coverUrl = source.readString()
                val portraitUrl = source.readString()
                // Read with readParcelable, matching writeParcelable in writeToParcel, which
                // records the class name. The class loader of FamilyInfoBean is used to resolve
                // that name.
                val creator: FamilyCreatorUserModel? = source.readParcelable(FamilyInfoBean::class.java.classLoader)
                val onlineCount = source.readInt()
                val totalCount = source.readInt()
                val maxCount = source.readInt()
                // Presence flag first, then the value only if the flag is non-zero. For example,
                // rank 7 was written as 1, 7 and is read back as 7; a null rank was written as a
                // single 0 and nothing more is read.
                val rank: Int? = if (source.readInt() == 0) null else source.readInt()
                // LevelBean is stored inline with no class name, so its own CREATOR is called
                // directly. It reads the int level and then the icon string.
                val level: LevelBean? = if (source.readInt() == 0) null else LevelBean.CREATOR.createFromParcel(source)
                val levelLink = source.readString()
                // Layout is flag, size, then each element inline. Two entries are written as 1, 2
                // and then three ints per ExpBean; a null list is a single 0. An empty list is 1,
                // 0 and comes back as an empty list, not null.
                val exp: ArrayList<ExpBean>? = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<ExpBean>(size).apply {
                        repeat(size) { add(ExpBean.CREATOR.createFromParcel(source)) }
                    }
                }
                // Same flag-then-inline scheme as level; RoleBean reads type and then name.
                val role: RoleBean? = if (source.readInt() == 0) null else RoleBean.CREATOR.createFromParcel(source)
                val groupId = source.readString()
                // Elements were written with writeParcelable, so each one is read back with
                // readParcelable and the same class loader, not through a CREATOR directly.
                val onLineUsers: ArrayList<FamilySimpleUserModel>? = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<FamilySimpleUserModel>(size).apply {
                        repeat(size) {
                            val user: FamilySimpleUserModel? = source.readParcelable(FamilyInfoBean::class.java.classLoader)
                            @Suppress("UNCHECKED_CAST")
                            (this as ArrayList<FamilySimpleUserModel?>).add(user)
                        }
                    }
                }
                val reason: Reason? = if (source.readInt() == 0) null else Reason.CREATOR.createFromParcel(source)
                val shareLink = source.readString()
                val icon = source.readString()
                val androidBackground = source.readString()
                val background = source.readString()
                // hasTitle uses two ints: true is 1, 1; false is 1, 0; null is a single 0. The
                // second int is turned back into a Boolean by comparing it with 0.
                val hasTitle = if (source.readInt() == 0) null else source.readInt() != 0
                // Matches writeParcelable(familyTitle), which carries its own null marker, so no
                // separate presence flag is read here.
                val title: FamilyTitle? = source.readParcelable(FamilyInfoBean::class.java.classLoader)
                val country = source.readString()
                val province = source.readString()
                // FamilyLabel is inline after a presence flag; its CREATOR then reads its own
                // nested flag for type.
                val label = if (source.readInt() == 0) null else FamilyLabel.CREATOR.createFromParcel(source)
                val familyTags = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<FamilyTag>(size).apply {
                        repeat(size) { add(FamilyTag.CREATOR.createFromParcel(source)) }
                    }
                }
                // joinType is stored as a flag and an int; by the companion constants 1 means
                // review is needed and 2 means no review.
                val joinType = if (source.readInt() == 0) null else source.readInt()
                // isStarFamily is non-null, so it takes a single int with no presence flag. Any
                // non-zero value reads as true.
                val starFamily = source.readInt() != 0
                val starFamilyDescUrl = source.readString()
                // Same two-int scheme as hasTitle.
                val agencyFamily = if (source.readInt() == 0) null else source.readInt() != 0
                // Same layout as onLineUsers: flag, size, then one readParcelable per element.
                val memberUsers = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<FamilySimpleUserModel>(size).apply {
                        repeat(size) {
                            val user: FamilySimpleUserModel? = source.readParcelable(FamilyInfoBean::class.java.classLoader)
                            @Suppress("UNCHECKED_CAST")
                            (this as ArrayList<FamilySimpleUserModel?>).add(user)
                        }
                    }
                }
                // Same flag-then-int scheme as rank.
                val index = if (source.readInt() == 0) null else source.readInt()
                // Flag, size, then each FamilyTraitLabel read inline through its CREATOR.
                val traitLabels = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<FamilyTraitLabel>(size).apply {
                        repeat(size) { add(FamilyTraitLabel.CREATOR.createFromParcel(source)) }
                    }
                }
                val rInfo = source.readString()
                // createTime is the last value written, read as a long with no flag because the
                // property is non-null.
                val createTime = source.readLong()
                // Arguments are positional, so their order must match the primary constructor's
                // parameter order exactly. For example, swapping country and province here would
                // swap them silently, since both are String?.
                return FamilyInfoBean(
                    id,
                    showId,
                    name,
                    slogan,
                    desc,
                    coverUrl,
                    portraitUrl,
                    creator,
                    onlineCount,
                    totalCount,
                    maxCount,
                    rank,
                    level,
                    levelLink,
                    exp,
                    role,
                    groupId,
                    onLineUsers,
                    reason,
                    shareLink,
                    icon,
                    androidBackground,
                    background,
                    hasTitle,
                    title,
                    country,
                    province,
                    label,
                    familyTags,
                    joinType,
                    starFamily,
                    starFamilyDescUrl,
                    agencyFamily,
                    memberUsers,
                    index,
                    traitLabels,
                    rInfo,
                    createTime
                )
            }

            // Used by the framework to build typed arrays for lists of this class; every slot
            // starts null.
            override fun newArray(size: Int): Array<FamilyInfoBean?> = arrayOfNulls(size)
        }
    }

    // Declared in the body, so it is outside the data-class equals, hashCode, copy and toString.
    // It is also never written by writeToParcel, so an instance rebuilt from a parcel has it null.
    @Transient
    var customShareDesc: String? = null

    // Zero means no file descriptors are carried by this object or the nested values written
    // inline.
    override fun describeContents(): Int = 0

    // Every write here pairs with a read in CREATOR.createFromParcel in the same position. Adding
    // a field means adding it in the same slot in both places.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(showId)
        dest.writeString(name)
        dest.writeString(slogan)
        dest.writeString(desc)
        dest.writeString(coverUrl)
        dest.writeString(portraitUrl)
        // writeParcelable writes its own null marker plus the class name, which is why the reader
        // uses readParcelable rather than a presence flag.
        dest.writeParcelable(creator, flags)
        dest.writeInt(onlineCount)
        dest.writeInt(totalCount)
        dest.writeInt(maxCount)
        // The let block ends in writeInt, which returns Unit and never null, so the elvis branch
        // runs only when rank itself is null.
        rank?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        level?.let {
            dest.writeInt(1)
            // Written inline through the nested writeToParcel, so the reader must call
            // LevelBean.CREATOR directly.
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(levelLink)
        exp?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            // The size is written before the elements so the reader knows how many ExpBean records
            // to read.
            it.forEach { e -> e.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        role?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(groupId)
        onLineUsers?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            // Each user is written with writeParcelable, which includes the class name; this costs
            // more than inline writing but matches readParcelable on the read side.
            it.forEach { u -> dest.writeParcelable(u, flags) }
        } ?: dest.writeInt(0)
        reason?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(shareLink)
        dest.writeString(icon)
        dest.writeString(androidBackground)
        dest.writeString(background)
        hasTitle?.let {
            dest.writeInt(1)
            // The Boolean is stored as 1 or 0 after the presence flag.
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        // Here the null handling comes from writeParcelable rather than an explicit flag, unlike
        // the other nullable objects.
        dest.writeParcelable(familyTitle, flags)
        dest.writeString(familyCountry)
        dest.writeString(familyProvince)
        familyLabel?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        familyTags?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { t -> t.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        joinType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        // This flag is the only Boolean written without a presence int, because the property is
        // non-null.
        dest.writeInt(if (isStarFamily) 1 else 0)
        dest.writeString(starFamilyDescUrl)
        isAgencyFamily?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        memberUsers?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            // Same per-element writeParcelable as onLineUsers, matching the reader's
            // readParcelable loop.
            it.forEach { u -> dest.writeParcelable(u, flags) }
        } ?: dest.writeInt(0)
        index?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        traitLabels?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { t -> t.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)

        dest.writeString(rInfo)
        // Last entry in the stream; the reader takes it with readLong.
        dest.writeLong(createTime)
    }

    // RoleBean holds the current user's role code and its display name. Its parcel form is the
    // type int followed by the name string, with no presence flag of its own.
    @Keep
    data class RoleBean(
        /** 角色类型 */
        @c_2("role_id")
        val type: Int,
        /** 角色名称 */
        @c_2("role_name")
        val name: String?,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RoleBean> {
                override fun createFromParcel(source: Parcel): RoleBean {
                    return RoleBean(source.readInt(), source.readString())
                }

                override fun newArray(size: Int): Array<RoleBean?> = arrayOfNulls(size)
            }

            /**
             * Static form for callers that hold only a role id; a null id compares unequal to 1,
             * so the result is false.
             */
            fun isMember(roleId: Int?) = roleId == FAMILY_ROLE_NORMAL

            /**
             * Only roles 1, 10, 20 and 30 count. Verified (40), broadcaster (50), applying (100),
             * unknown (0) and null all give false.
             */
            fun isInFamily(roleId: Int?) =
                roleId == FAMILY_ROLE_NORMAL
                    || roleId == FAMILY_ROLE_ADMIN
                    || roleId == FAMILY_ROLE_ELDER
                    || roleId == FAMILY_ROLE_OWNER
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeString(name)
        }

        fun isMember() = type == FAMILY_ROLE_NORMAL

        fun isAdmin() = type == FAMILY_ROLE_ADMIN

        fun isElder() = type == FAMILY_ROLE_ELDER

        fun isOwner() = type == FAMILY_ROLE_OWNER

        fun isVerified() = type == FAMILY_ROLE_VERIFIED

        fun isApplying() = type == FAMILY_ROLE_APPLYING

        /**
         * Same four roles as the static isInFamily, reached through the instance predicates.
         */
        fun isInFamily() = isMember() || isAdmin() || isElder() || isOwner()

        /**
         * Checks against GROUP_ROLE_BROADCASTER (50), which is separate from the FAMILY_ROLE_*
         * values.
         */
        fun isLiveAnchor() = type == GROUP_ROLE_BROADCASTER
    }

    // Each outer predicate returns false when role is null, so a family with no role data is
    // treated as having none of these roles.
    fun isMember() = role?.isMember() ?: false

    fun isAdmin() = role?.isAdmin() ?: false

    fun isElder() = role?.isElder() ?: false

    fun isOwner() = role?.isOwner() ?: false

    fun isVerified() = role?.isVerified() ?: false

    fun isApplying() = role?.isApplying() ?: false

    fun isInFamily() = role?.isInFamily() ?: false

    // One experience record: its kind, the current value and the limit. It is parcelled as three
    // ints in that order.
    @Keep
    data class ExpBean(
        /** 经验类型 */
        @c_2("t")
        val type: Int,
        /** 经验值 */
        @c_2("exp")
        val value: Int,
        /** 经验上限 */
        @c_2("limit")
        val limit: Int,
    ) : Parcelable {

        companion object {
            /* 免费经验  */
            const val TYPE_TODAY_FREE = 1

            /** 付费经验  */
            const val TYPE_TODAY_PAID = 2
            @JvmField
            val CREATOR = object : Parcelable.Creator<ExpBean> {
                override fun createFromParcel(source: Parcel): ExpBean {
                    return ExpBean(source.readInt(), source.readInt(), source.readInt())
                }

                override fun newArray(size: Int): Array<ExpBean?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeInt(value)
            dest.writeInt(limit)
        }
    }

    /**
     * 获得今日免费经验
     */
    fun getFreeExpValue(): Int {
        // Takes the first entry whose type is 1 and returns its value, or 0 when exp is null or
        // has no such entry. For exp [(2, 30, 100), (1, 5, 20)] this gives 5; getFreeExpLimit
        // gives 20 and getPaidExpValue gives 30.
        return exp?.firstOrNull { it.type == ExpBean.TYPE_TODAY_FREE }?.value ?: 0
    }

    /**
     * 获得今日免费经验上限
     */
    fun getFreeExpLimit(): Int {
        // Same first-match search as getFreeExpValue, returning limit instead of value.
        return exp?.firstOrNull { it.type == ExpBean.TYPE_TODAY_FREE }?.limit ?: 0
    }

    /**
     * 获得今日 付费经验
     */
    fun getPaidExpValue(): Int {
        // Searches for type 2 and returns 0 when it is absent.
        return exp?.firstOrNull { it.type == ExpBean.TYPE_TODAY_PAID }?.value ?: 0
    }

    /**
     * 获得今日付费经验上限
     */
    fun getPaidExpLimit(): Int {
        // Paid-type limit, or 0 when exp is null or no type-2 entry exists.
        return exp?.firstOrNull { it.type == ExpBean.TYPE_TODAY_PAID }?.limit ?: 0
    }

    // Level number plus icon string, parcelled as an int then a string.
    @Keep
    data class LevelBean(
        /** 等级 */
        @c_2("level")
        val level: Int,
        /** 等级图标 */
        @c_2("icon")
        val icon: String?,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LevelBean> {
                override fun createFromParcel(source: Parcel): LevelBean {
                    return LevelBean(source.readInt(), source.readString())
                }

                override fun newArray(size: Int): Array<LevelBean?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(level)
            dest.writeString(icon)
        }
    }

    // Holds a typed reason with icon, text and related users. The user list uses the same flag,
    // size and per-element readParcelable layout as the outer user lists.
    @Keep
    data class Reason(
        /** 原因类型 */
        @c_2("t")
        val type: Int,
        /** icon */
        @c_2("icon")
        val icon: String?,
        /** 历史原因 - 文本*/
        @c_2("text")
        val text: String?,
        /** 对应用户 */
        @c_2("users")
        val relationUsers: List<FamilySimpleUserModel>?,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Reason> {
                override fun createFromParcel(source: Parcel): Reason {
                    val type = source.readInt()
                    val icon = source.readString()
                    val text = source.readString()

                    val relationUsers: List<FamilySimpleUserModel>? = if (source.readInt() == 0) null else {
                        val size = source.readInt()
                        ArrayList<FamilySimpleUserModel>(size).apply {
                            repeat(size) {
                                // Uses Reason's class loader to resolve each user's class name,
                                // where the outer class uses FamilyInfoBean's.
                                val user: FamilySimpleUserModel? = source.readParcelable(Reason::class.java.classLoader)
                                @Suppress("UNCHECKED_CAST")
                                (this as ArrayList<FamilySimpleUserModel?>).add(user)
                            }
                        }
                    }
                    return Reason(type, icon, text, relationUsers)
                }

                override fun newArray(size: Int): Array<Reason?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeString(icon)
            dest.writeString(text)
            // Presence flag, size, then each user through writeParcelable, mirroring the read loop
            // in Reason's CREATOR.
            relationUsers?.let {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { u -> dest.writeParcelable(u, flags) }
            } ?: dest.writeInt(0)
        }
    }

    // Online type plus deeplink, parcelled as two strings. Null values pass through writeString
    // and readString unchanged.
    @Keep
    data class FamilyUserOnlineType(
            @c_2("online_type")
            val type: String? = "",
            @c_2("deep_link")
            val deeplink: String?
    ) : Parcelable {
        /**
         * String codes to compare against type.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FamilyUserOnlineType> {
                override fun createFromParcel(source: Parcel): FamilyUserOnlineType {
                    return FamilyUserOnlineType(source.readString(), source.readString())
                }

                override fun newArray(size: Int): Array<FamilyUserOnlineType?> = arrayOfNulls(size)
            }
            //空未开播
            const val OFFLINE = ""
            //在线
            const val ONLINE = "online"
            //ktv
            const val ONLINE_KTV = "ktv"
            //直播
            const val ONLINE_LIVE = "live"
            //玩法
            const val LIVE_STREAMING = "live_creator"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(deeplink)
        }
    }

    // Label with an id, a display type and styling strings. Parcelled as two ints then five
    // strings, in the order of the constructor.
    @Keep
    data class FamilyUserLabel(
            @c_2("id")
            val id: Int = ID_UNKNOWN,
            @c_2("type")
            val type: Int = TYPE_BG_AND_TEXT,
            @c_2("icon_url")
            val icon: String?,
            @c_2("name")
            var name: String?,
            @c_2("bg_color")
            val color: String?,
            @c_2("text_color")
            val textColor: String?,
            @c_2("deep_link")
            val deeplink: String?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FamilyUserLabel> {
                override fun createFromParcel(source: Parcel): FamilyUserLabel {
                    // Reads in constructor order: id, type, icon, name, color, textColor and
                    // deeplink. Because every argument is passed, the defaults for id and type
                    // never apply on this path.
                    return FamilyUserLabel(source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString())
                }

                override fun newArray(size: Int): Array<FamilyUserLabel?> = arrayOfNulls(size)
            }

            /**
             * ID_* values are compared against id.
             */
            const val ID_UNKNOWN = 0
            const val ID_ROLE = 1 //角色标签
            const val ID_TITLE = 2 //头衔称号
            const val ID_GENDER = 3 //性别标签
            const val ID_NEW_NEWCOMER = 4 //是否刚加入家族
            const val ID_CONSTELLATION = 5 //星座标签
            const val ID_EMOTION_STATUS = 6 //情感状态标签

            /**
             * TYPE_* values are compared against type.
             */
            const val TYPE_IMAGE = 1 //header背景图片标签
            const val TYPE_BG_AND_TEXT = 2 //背景色+文字标签
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeInt(type)
            dest.writeString(icon)
            dest.writeString(name)
            dest.writeString(color)
            dest.writeString(textColor)
            dest.writeString(deeplink)
        }
    }

    // Family label whose nullable type is parcelled with its own presence flag, followed by icon
    // and deeplink.
    @Keep
    data class FamilyLabel(
            @c_2("type")
            val type: Int?,
            @c_2("icon")
            val icon: String?,
            @c_2("deeplink")
            val deeplink: String?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FamilyLabel> {
                override fun createFromParcel(source: Parcel): FamilyLabel {
                    // The first readInt is the presence flag and the second, read only when the
                    // flag is non-zero, is the type. Kotlin evaluates the arguments left to right,
                    // so the reads follow the written order.
                    return FamilyLabel(if (source.readInt() == 0) null else source.readInt(), source.readString(), source.readString())
                }

                override fun newArray(size: Int): Array<FamilyLabel?> = arrayOfNulls(size)
            }
        }


        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes 1 and then the type, or a single 0 when type is null, matching the reader
            // above.
            type?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)
            dest.writeString(icon)
            dest.writeString(deeplink)
        }
    }
}
