/*
 * Holds one shop product as parsed from JSON by Gson, along with two client-only flags for
 * selection and readiness. It also derives a few type and config checks from the raw fields. It
 * can be flattened into an Android Parcel and rebuilt from one. writeToParcel and
 * CREATOR.createFromParcel share a strict positional layout: each nullable object, list or boxed
 * value is preceded by an int presence flag (0 means null), and the reader consumes ints in
 * exactly the order the writer emits them.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * client-side isSelected and isNotReady, so two beans that differ only in selection state are not
 * equal.
 */
data class ShopGoodsBean(
        /**
         * 商品id
         */
        @SerializedName("id") val id: Int,
        /**
         * 商品类型
         */
        @SerializedName("goods_type") val goodsType: String?,
        /**
         * 商品名
         */
        @SerializedName("name") val name: String?,
        /**
         * 商品封面
         */
        @SerializedName("cover_img") val coverImg: String?,
        /**
         * 商品描述
         */
        @SerializedName("desc") val desc: String?,
        /**
         * 购买状态
         */
        @SerializedName("buy_state") val buyState: Int,
        /**
         * sku信息
         */
        @SerializedName("sku_list") var skuList: List<ShopGoodsSku>?,
        /**
         * 购买后的信息
         */
        @SerializedName("bought_info") var boughtInfo: ShopGoodsBoughtInfo?,
        /**
         * 商品标签
         */
        @SerializedName("tags") var tags: ShopGoodsTagBean?,
        /**
         * 预览信息
         */
        @SerializedName("preview") val preview: ShopGoodsPreview?,
        /**
         * 商品背景
         */
        @SerializedName("background") val background: ShopGoodsBg?,
        /**
         * 描述样式
         */
        @SerializedName("desc_style") val shopDescStyle: ShopDescStyle?,
        /**
         * 商品配置
         */
        @SerializedName("product_config") val productConfig: ShopGoodsConfig?,
        /**
         * 商品类型
         */
        @SerializedName("product_type") val productType: Int,
        /**
         * 活动信息
         */
        @SerializedName("activity_info") val activityInfo: ShopGoodsActivityInfo?,
        /**
         * 商品说明
         */
        @SerializedName("product_description") val productDescription: String?,
        /**
         * 几星级
         */
        @SerializedName("star_level") var starLevel: Int,
        @SerializedName("access_desc") val accessDesc: String?,
        /**
         * 透传信息
         */
        @SerializedName("penetrate_info") val penetrateInfo: String?,
        /**
         * 商品扩展信息
         */
        @SerializedName("product_extra") val productExtraInfo: ProductExtraInfo?,
        /**
         * 售罄标记,true时为售罄
         */
        @SerializedName("is_sold_out") var isSoldOut: Boolean,
        /**
         * 产品描述文字颜色
         */
        @SerializedName("product_desc_color") var productDesc: List<ProductDesc>?,
        /**
         * 贵族相关信息
         */
        @SerializedName("noble_info") val nobleInfo: NobleInfo?,
        /**
         * 是否选中
         */
        @Expose(serialize = false, deserialize = false) var isSelected: Boolean,
        /**
         * 是否是未准备好的数据
         */
        @Expose(serialize = false, deserialize = false) val isNotReady: Boolean,

        /**
         * 是否可以赠送礼物的标记
         */
        @SerializedName("can_given") var canGiven: Boolean?,

        /**
         * 不能赠送时的提示信息
         */
        @SerializedName("not_given_reason") var notGivenReason: String?,

        /**
         * 是否能购买
         */
        @SerializedName("can_buy") var canBuy: Boolean?,

        /**
         * 购买不能的原因
         */
        @SerializedName("not_buy_reason") var disBuyReason: String?,

        /**
         * 亲密度查询的URL
         */
        @SerializedName("intimacy_check_url") val intimacyCheckUrl: String?,

        /**
         * 商品额外的提示内容
         */
        @SerializedName("extra_desc") val extraDesc: ExtraDesc?,

        /**
         * 可购买个数
         */
        @SerializedName("can_buy_num") val canBuyNum: Int?,

        /**
         * 奖励内容
         */
        @SerializedName("reward_content") val rewardContent: List<ShopRewardInfo>?,

        /**
         * 是否可以批量购买
         */
        @SerializedName("is_batch_buy") val isBatchBuy: Boolean?,

        /**
         * 是否可以批量使用
         */
        @SerializedName("is_batch_use") val isBatchUse: Boolean?,

        /**
         * 是否没有有效期
         */
        @SerializedName("not_validity_period") val notShowValidityPeriod: Boolean?,

        /**
         * 是否可以购买并使用
         */
        @SerializedName("is_buy_use") val isBuyUse: Boolean,

        /**
         * 体验时间
         */
        @SerializedName("experience_time") val experienceTime: String?
) : Parcelable {

    /** isSelected under the name the tab pages set it by. */
    var selected: Boolean
        get() = isSelected
        // A Kotlin property named isSelected already gets a JVM setter called setSelected, and
        // this property would get one with the same signature; renaming this setter to
        // markSelected avoids that clash, so Java callers use markSelected(value).
        @JvmName("markSelected") set(value) {
            isSelected = value
        }

    // Null when productConfig is absent; this ignores firstLevelTag, unlike getConfigDisplayName.
    fun getConfigName() = productConfig?.secondLevelTag

    /**
     * 判断商品类型是否为1
     */
    val isProductType1: Boolean
        get() = productType == 1

    /**
     * 判断商品类型是否为2
     */
    val isProductType2: Boolean
        get() = productType == 2

    /**
     * 判断此商品是否是ktv体验卡道具
     */
    val isPropKtvExpCard: Boolean
        get() = "prop_ktv_exp_card" == goodsType

    /**
     * 判断在此商品是否是表白信物card
     */
    val isIntimateKeepsakeCard: Boolean
        get() = "intimate_keepsake_card" == goodsType

    /**
     * 判断在此商品是否是表白信物
     */
    val isIntimateKeepsake: Boolean
        get() = "intimate_keepsake" == goodsType

    /**
     * 是否是贵族道具
     */
    val isNoble: Boolean
        get() {
            // Plain string equality on goodsType, so a null goodsType gives false rather than
            // throwing.
            return goodsType == "noble"
        }

    /**
     * 获取商品配置的标签，一级标签为hot_recommend时取二级标签
     */
    fun getConfigDisplayName(): String? {
        // With no productConfig the result is null. When firstLevelTag is "hot_recommend",
        // secondLevelTag is returned instead, and that may also be null.
        val configName: String?
        if (productConfig?.firstLevelTag == "hot_recommend") {
            // Example: firstLevelTag "hot_recommend" with secondLevelTag "weekly" returns
            // "weekly".
            configName = productConfig?.secondLevelTag
        } else {
            // This also covers a null productConfig, where the safe call yields null.
            configName = productConfig?.firstLevelTag
        }
        return configName
    }

    // True only when goodsType is exactly "prop_card"; the check is case-sensitive and a null type
    // gives false.
    val isPropCard: Boolean
        get() {
            return goodsType == "prop_card"
        }


    /**
     * 商品配置的isShowSave标记，无配置时为false
     */
    val isSpecialConfig: Boolean
        get() = productConfig?.isShowSave ?: false

    /**
     * boughtInfo的isVip标记，无boughtInfo时为false
     */
    fun hasBoughtInfoFlag(): Boolean {
        // A present boughtInfo whose isVip is false also gives false, so the result cannot tell a
        // missing boughtInfo from a non-VIP one.
        return boughtInfo?.isVip ?: false
    }

    // Zero means the flattened form carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the parcel format: createFromParcel reads the same fields in the
    // same sequence, so adding, removing or reordering a field in one method without the other
    // shifts every later read. Nested beans write themselves inline via their own writeToParcel,
    // and their CREATORs must read the same bytes back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(goodsType)
        dest.writeString(name)
        dest.writeString(coverImg)
        dest.writeString(desc)
        dest.writeInt(buyState)
        // Presence flag: 0 alone means null, and 1 is followed by the payload. An empty list still
        // writes 1 and then a size of 0, so it comes back empty, not null.
        if (this.skuList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // skuList is a var, so the compiler cannot smart-cast it after the null check; the
            // local copy plus !! gives a non-null reference for both the size and the loop.
            val skuList = this.skuList
            // The element count goes before the elements so the reader knows how many ShopGoodsSku
            // records to consume.
            dest.writeInt(skuList!!.size)
            skuList.forEach { sku ->
                sku.writeToParcel(dest, flags)
            }
        }
        if (this.boughtInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.boughtInfo?.writeToParcel(dest, flags)
        }
        if (this.tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.tags?.writeToParcel(dest, flags)
        }
        if (this.preview == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.preview?.writeToParcel(dest, flags)
        }
        if (this.background == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.background?.writeToParcel(dest, flags)
        }
        if (this.shopDescStyle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.shopDescStyle?.writeToParcel(dest, flags)
        }
        if (this.productConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.productConfig?.writeToParcel(dest, flags)
        }
        dest.writeInt(productType)
        if (this.activityInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // This object is written with its own writeToParcel but read back through
            // kotlinx.parcelize's parcelableCreator, so both sides must agree on the same layout.
            this.activityInfo?.writeToParcel(dest, flags)
        }
        dest.writeString(productDescription)
        dest.writeInt(starLevel)
        dest.writeString(accessDesc)
        dest.writeString(penetrateInfo)
        if (productExtraInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            productExtraInfo.writeToParcel(dest, flags)
        }
        // Non-null Booleans are written as a bare int, 1 for true and 0 for false, with no
        // presence flag.
        dest.writeInt(if (isSoldOut) 1 else 0)
        if (productDesc == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // productDesc is a var, so it is re-read here and forced non-null; the check just
            // above is what makes the !! hold.
            val size = productDesc?.size
            dest.writeInt(size!!)
            productDesc?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (nobleInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nobleInfo.writeToParcel(dest, flags)
        }
        // The two client-only flags are parceled too, so selection and readiness survive being
        // passed through a Parcel.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isNotReady) 1 else 0)
        // Nullable Booleans take one or two ints. Null writes just 0. False writes 1 then 0, and
        // true writes 1 then 1. The reader consumes the second int only after seeing a flag of 1.
        if (canGiven == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (canGiven!!) 1 else 0)
        }
        dest.writeString(notGivenReason)
        if (canBuy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (canBuy!!) 1 else 0)
        }
        dest.writeString(disBuyReason)
        dest.writeString(intimacyCheckUrl)
        if (extraDesc == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            extraDesc.writeToParcel(dest, flags)
        }
        // canBuyNum is a val, so it is smart-cast to Int after the null check. A value of 0 is
        // written as 1 then 0 and comes back as 0, not null.
        if (canBuyNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(canBuyNum)
        }
        // Same flag, size and elements layout as skuList, with each ShopRewardInfo writing itself.
        if (rewardContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val size = rewardContent?.size
            dest.writeInt(size!!)
            rewardContent?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (isBatchBuy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isBatchBuy!!) 1 else 0)
        }
        if (isBatchUse == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isBatchUse!!) 1 else 0)
        }
        if (notShowValidityPeriod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (notShowValidityPeriod!!) 1 else 0)
        }
        // isBuyUse is non-nullable, so it is written as a single 0 or 1 int.
        dest.writeInt(if (isBuyUse) 1 else 0)
        // This is the last field of the layout, so any new field must be appended at the same
        // position in both methods.
        dest.writeString(experienceTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsBean> = object : Parcelable.Creator<ShopGoodsBean> {
            // Kotlin evaluates constructor arguments left to right, so listing the reads in
            // parameter order consumes the parcel in write order. For example, skuList with two
            // items is read as flag 1, size 2, then two sku records. A null boughtInfo is read as
            // a single 0, after which the tags flag follows directly.
            override fun createFromParcel(input: Parcel): ShopGoodsBean = ShopGoodsBean(
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readInt(),
                    if (input.readInt() == 0) null else {
                        // The size comes from the parcel. A negative value would make the
                        // ArrayList constructor throw IllegalArgumentException.
                        val size = input.readInt()
                        val skuList = ArrayList<ShopGoodsSku>(size)
                        for (i in 0 until size) {
                            // Each call advances the parcel past one whole sku, so the loop must
                            // run exactly size times to leave the position at the next field.
                            skuList.add(ShopGoodsSku.CREATOR.createFromParcel(input))
                        }
                        skuList
                    },
                    if (input.readInt() == 0) null else ShopGoodsBoughtInfo.CREATOR.createFromParcel(input),
                    if (input.readInt() == 0) null else ShopGoodsTagBean.CREATOR.createFromParcel(input),
                    if (input.readInt() == 0) null else ShopGoodsPreview.CREATOR.createFromParcel(input),
                    if (input.readInt() == 0) null else ShopGoodsBg.CREATOR.createFromParcel(input),
                    if (input.readInt() == 0) null else ShopDescStyle.CREATOR.createFromParcel(input),
                    if (input.readInt() == 0) null else ShopGoodsConfig.CREATOR.createFromParcel(input),
                    input.readInt(),
                    if (input.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<ShopGoodsActivityInfo>().createFromParcel(input),
                    input.readString(),
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    if (input.readInt() == 0) null else ProductExtraInfo.CREATOR.createFromParcel(input),
                    input.readInt() != 0,
                    if (input.readInt() == 0) null else {
                        // Despite its name, this value is the element count written before the
                        // ProductDesc records.
                        val productDescColor = input.readInt()
                        val productDescs = ArrayList<ProductDesc>(productDescColor)
                        for (i in 0 until productDescColor) {
                            productDescs.add(ProductDesc.CREATOR.createFromParcel(input))
                        }
                        productDescs
                    },
                    if (input.readInt() == 0) null else NobleInfo.CREATOR.createFromParcel(input),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    if (input.readInt() == 0) null else input.readInt() != 0,
                    input.readString(),
                    if (input.readInt() == 0) null else input.readInt() != 0,
                    input.readString(),
                    input.readString(),
                    if (input.readInt() == 0) null else ExtraDesc.CREATOR.createFromParcel(input),
                    if (input.readInt() == 0) null else input.readInt(),
                    if (input.readInt() == 0) null else {
                        // Mirrors the rewardContent write: count first, then that many
                        // ShopRewardInfo records.
                        val count = input.readInt()
                        val rewards = ArrayList<ShopRewardInfo>(count)
                        for (i in 0 until count) {
                            rewards.add(ShopRewardInfo.CREATOR.createFromParcel(input))
                        }
                        rewards
                    },
                    if (input.readInt() == 0) null else input.readInt() != 0,
                    if (input.readInt() == 0) null else input.readInt() != 0,
                    if (input.readInt() == 0) null else input.readInt() != 0,
                    input.readInt() != 0,
                    input.readString()
            )

            // Returns an array of the requested length with every slot null, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<ShopGoodsBean?> = arrayOfNulls(size)
        }
    }
}
