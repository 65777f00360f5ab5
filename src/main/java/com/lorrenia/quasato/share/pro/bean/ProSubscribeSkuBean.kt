/*
 * Holds one subscription plan, with price strings from the server and an optional Play Billing
 * ProductDetails, and turns that detail into display text. The price methods read the detail
 * through the getShowPrice, getPriceMicros, getFirstPeriodPhase and getRawSkuDetailPrice helpers.
 * They map the ISO 8601 billing period to a per-week, per-month, per-year or per-day string
 * resource. getShowPriceDescInfo falls back to the server strings when the detail yields no price.
 * Parcelling carries no field values, so a bean read back from a Parcel has only defaults.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.android.billingclient.api.ProductDetails
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.purchase.pay.manager.getFirstPeriodPhase
import com.lorrenia.quasato.purchase.pay.manager.getPriceCurrencyCode
import com.lorrenia.quasato.purchase.pay.manager.getPriceMicros
import com.lorrenia.quasato.purchase.pay.manager.getRawSkuDetailPrice
import com.lorrenia.quasato.purchase.pay.manager.getShowPrice
import com.lorrenia.quasato.purchase.pay.manager.hasOffer
import com.lorrenia.quasato.purchase.pay.manager.shouldShowFreeTrialTags
import com.lorrenia.quasato.shared.resource.R

import he.c_2

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

@Keep
class ProSubscribeSkuBean() : Parcelable {
    /**
     * The period constants are ISO 8601 durations, compared against billingPeriod strings from the
     * billing phases.
     */
    companion object {
        const val SUBSCRIPTION_PERIOD_WEEK = "P1W"
        const val SUBSCRIPTION_PERIOD_MONTH = "P1M"
        const val SUBSCRIPTION_PERIOD_YEAR = "P1Y"

        @JvmField
        val CREATOR: Parcelable.Creator<ProSubscribeSkuBean> = Creator()
    }

    /** 套餐 id */
    @c_2("id")
    var skuId: String? = null
        /**
         * The setter is private, so code outside the class can read the plan id but not assign it;
         * price, dailyPrice, offPrice, skuDays and skuName work the same way.
         */
        private set

    /** 套餐价格 */
    @c_2("price")
    var price: String? = null
        private set

    /**
     * Server-supplied per-day text, returned as the second value of getShowPriceDescInfo when
     * store pricing is missing.
     */
    @c_2("daily_price")
    var dailyPrice: String? = null
        private set

    @c_2("off_price")
    var offPrice: String? = null
        private set

    @c_2("is_selected")
    var isSelected: Boolean? = false

    @c_2("countdown")
    var countDown: Long = 0L

    /** 有效天数 */
    @c_2("days")
    var skuDays: Int? = null
        /**
         * A positive value overrides the period-derived day count in getShowPriceDescInfo; null or
         * non-positive values fall back to the billing period.
         */
        private set

    /** 套餐名 */
    @c_2("name")
    var skuName: String? = null
        private set

    /** Offer ID */
    @c_2("offer_id")
    var offerId: String? = null

    /** Offer 名称 */
    @c_2("offer_name")
    var offerName: String? = null

    /** Offer 描述 */
    @c_2("offer_desc")
    var offerDesc: String? = null

    /** Offer 类型 */
    @c_2("offer_type")
    var offerType: String? = null

    /** Google Sku Detail，根据 [offerId] 获取 Price 等信息 */
    @c_2("google_sku_detail")
    var googleSkuDetail: ProductDetails? = null

    /**
     * Writes only the marker int that Creator reads back; no field is written, so no state crosses
     * a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 使用英文（US）语言环境和货币代码格式化价格
     *
     * @param priceNum 价格数值（实际货币值，非微单位）
     * @param priceCurrencyCode 货币代码（如 "USD", "JPY"）
     * @return 格式化后的价格字符串
     */
    private fun formatCurrencyWithArabicDigits(priceNum: Double, priceCurrencyCode: String): String {
        // Fixes Locale.US so the digits are Western Arabic whatever the device locale; on any
        // failure it falls back to symbol plus two decimals, e.g. 3.5 with a code Currency rejects
        // gives that code followed by 3.50.
        return try {
            // 1. 固定使用英文（US）作为基础语言环境，确保数字为阿拉伯数字
            val baseLocale = Locale.US

            // 2. 创建货币格式化实例
            val formatter = NumberFormat.getCurrencyInstance(baseLocale).apply {
                // 设置货币代码
                currency = Currency.getInstance(priceCurrencyCode)

                // 3. 固定保留两位小数
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }

            // 4. 格式化价格
            formatter.format(priceNum)

        } catch (e: Exception) {
            // 异常处理：使用基础格式输出（确保使用阿拉伯数字）
            val currency = try { Currency.getInstance(priceCurrencyCode) } catch (e: Exception) { null }
            val symbol = currency?.getSymbol(Locale.US) ?: priceCurrencyCode

            // 使用 String.format 确保阿拉伯数字
            String.format(Locale.US, "%s%.2f", symbol, priceNum)
        }
    }

    /**
     * Uses the device locale with exactly two decimals; an unknown code makes Currency.getInstance
     * throw, and the fallback joins the code to the raw Double with no rounding.
     */
    fun formatCurrency(priceNum: Double, priceCurrencyCode: String): String {
        return try {
            val formatter = java.text.NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                currency = java.util.Currency.getInstance(priceCurrencyCode)
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }
            formatter.format(priceNum)
        } catch (e: Exception) {
            "$priceCurrencyCode${priceNum}"
        }
    }

    /**
     * 根据货币代码格式化价格，返回本地化格式字符串
     * @param priceNum 价格数值（实际货币值）
     * @param priceCurrencyCode 货币代码，例如 "USD", "JPY", "KRW" 等
     */
    private fun formatPriceByCurrency(priceNum: Double, priceCurrencyCode: String): String {
        // Unlike formatCurrency, this keeps the currency's default fraction digits, so a
        // zero-decimal currency prints no decimals.
        return try {
            val numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                currency = Currency.getInstance(priceCurrencyCode)
            }
            numberFormat.format(priceNum)
        } catch (e: Exception) {
            // 异常时返回前缀+原始数值
            "$priceCurrencyCode$priceNum"
        }
    }

    /**
     * 获取货币符号
     * @param currencyCode ISO 4217 三位货币代码，例如 "USD"、"CNY"、"JPY" 等
     * @param locale 指定的显示语言，默认使用系统语言
     * @return 本地化后的货币符号，如 “￥”, “$”；无法识别时返回货币代码本身
     */
    private fun getCurrencySymbol(currencyCode: String?, locale: Locale = Locale.getDefault()): String {
        // A null or unknown code throws inside Currency.getInstance, so the catch returns the code
        // itself, or an empty string for null.
        return try {
            val currency = Currency.getInstance(currencyCode)
            currency.getSymbol(locale)
        } catch (e: Exception) {
            currencyCode ?: ""
        }
    }

    fun getShowPriceDescInfo(offerId: String? = ""): Pair<String, String> {
        var showPrice = googleSkuDetail?.getShowPrice(offerId)
        val showPriceCurrencyCode = googleSkuDetail?.getPriceCurrencyCode(offerId)
        var price_micros = googleSkuDetail?.getPriceMicros(offerId)

        // 如果价格为0，直接使用币种符号和0来显示价格
        if (price_micros != null && price_micros == 0L) {
            showPrice = getCurrencySymbol(showPriceCurrencyCode) + "0"
        }

        // Without store text or a micros value, the server strings are returned, with null mapped
        // to empty.
        if (showPrice.isNullOrEmpty() || price_micros == null) {
            return Pair(price ?: "", dailyPrice ?: "")
        }

        val priceUnit = googleSkuDetail?.getFirstPeriodPhase(offerId)?.billingPeriod

        // A positive skuDays wins; otherwise the first phase's period gives 7, 30 or 365, and
        // unknown periods count as 7.
        var days = if (skuDays != null && skuDays!! > 0) {
            skuDays!!
        } else {
            when (priceUnit) {
                SUBSCRIPTION_PERIOD_WEEK -> 7
                SUBSCRIPTION_PERIOD_MONTH -> 30
                SUBSCRIPTION_PERIOD_YEAR -> 365
                else -> 7
            }
        }

        // Micros become units: 69_990_000 becomes 69.99; with P1Y and no skuDays, days is 365 and
        // dailyPrice is about 0.1918, shown as 0.19 in that currency.
        val price = price_micros / 100_0000.0 // 单位从百万分之一转为实际值
        val dailyPrice = price / days


        var formatSkuPrice = formatCurrency(dailyPrice, showPriceCurrencyCode ?: "")

        val daliPrice = ResourceUtils.getString(R.string.pro_price_per_day,"",formatSkuPrice)

        // The first phase's period picks the suffix resource; unrecognised periods use the per-day
        // one.
        val price_rs = when (priceUnit) {
            SUBSCRIPTION_PERIOD_WEEK -> ResourceUtils.getString(R.string.pro_price_per_week,"",showPrice )
            SUBSCRIPTION_PERIOD_MONTH -> ResourceUtils.getString(R.string.pro_price_per_month,"",showPrice )
            SUBSCRIPTION_PERIOD_YEAR -> ResourceUtils.getString(R.string.pro_price_per_year,"",showPrice )
            else -> ResourceUtils.getString(R.string.pro_price_per_day,"",showPrice )
        }

        // First is the period price, second the per-day price.
        return Pair(price_rs, daliPrice)
    }

    /**
     * Uses the formatted text and period of the raw price entry; a null detail yields null for
     * both, which falls to the per-day resource with a null price.
     */
    fun getBillingPeriodPrice(offerId: String? = ""): String {
        val showPrice = googleSkuDetail?.getRawSkuDetailPrice(offerId)?.formattedPrice
        val priceUnit = googleSkuDetail?.getRawSkuDetailPrice(offerId)?.billingPeriod

        return getPriceByBillingPeriod(priceUnit, showPrice)
    }

    fun getFirstPeriodPriceDesc(priceOfTypeString: String? = ""): String? {
        // Reads the offerId property, not a parameter, to choose the first phase.
        var price_unit = googleSkuDetail?.getFirstPeriodPhase(offerId)?.billingPeriod

        // Keeps the text before the first slash, e.g. "$4.99 / week" gives "$4.99"; null input
        // gives null.
        val priceSuffix = priceOfTypeString?.substringBefore("/")
            ?.trim()

        var price_desc = priceSuffix

        // Only weekly and monthly first phases are wrapped in a first-period resource; other
        // periods return the trimmed prefix.
        if (price_unit == SUBSCRIPTION_PERIOD_WEEK) {
            price_desc = ResourceUtils.getString(R.string.pro_first_week_price, priceSuffix)
        } else if (price_unit == SUBSCRIPTION_PERIOD_MONTH) {
            price_desc = ResourceUtils.getString(R.string.pro_first_month_price,  priceSuffix)
        }
        return price_desc
    }

    fun getDiscountAmount(offerId: String? = ""): String? {

        // A missing offer returns null before any price lookup.
        if (checkOffer(offerId) == false) {
            return  null
        }

        // 首期（折扣期）的价格
        val attr = googleSkuDetail?.getFirstPeriodPhase(offerId)

        // 原价
        val rawPriceSkuDetail = googleSkuDetail?.getRawSkuDetailPrice(offerId)

        // Subtracts the first-phase micros from the raw price micros and formats the difference in
        // the first phase's currency with US digits; if either lookup is null, the result is null.
        if (attr != null && rawPriceSkuDetail != null) {
            val attrPriceVal_ = attr.priceAmountMicros
            val rawSkuDetailBeanValue = rawPriceSkuDetail.priceAmountMicros

            // 计算差值（原价 - 折扣价），微单位转换为货币单位
            var diffPrice = (rawSkuDetailBeanValue - attrPriceVal_) / 10_0000.0

            val diffPriceCurrencyCode =  attr.priceCurrencyCode

            var formatSkuPrice = formatCurrencyWithArabicDigits(diffPrice, diffPriceCurrencyCode)

            return formatSkuPrice
        }

        return null
    }

    private fun getPriceByBillingPeriod(billingPeriod: String?, sdkPrice: String?): String {
        return when (billingPeriod) {
            SUBSCRIPTION_PERIOD_WEEK -> ResourceUtils.getString(R.string.pro_price_per_week,"",sdkPrice )
            SUBSCRIPTION_PERIOD_MONTH -> ResourceUtils.getString(R.string.pro_price_per_month,"",sdkPrice)
            SUBSCRIPTION_PERIOD_YEAR -> ResourceUtils.getString(R.string.pro_price_per_year,"",sdkPrice)
            else -> ResourceUtils.getString(R.string.pro_price_per_day,"",sdkPrice)
        }
    }

    fun hasFreeTrial(offerId: String? = ""): Boolean {
        // Comparing with true turns a null detail into false.
        return googleSkuDetail?.shouldShowFreeTrialTags(offerId) == true
    }

    fun checkOffer(offerId: String? = ""): Boolean {
        // hasOffer is called on the nullable detail itself, so null handling is left to that
        // helper.
        return googleSkuDetail.hasOffer(offerId)
    }

    class Creator : Parcelable.Creator<ProSubscribeSkuBean> {
        /**
         * Reads the single int written by writeToParcel so the stream position stays aligned, then
         * returns a default instance.
         */
        override fun createFromParcel(parcel: Parcel): ProSubscribeSkuBean {
            parcel.readInt()
            return ProSubscribeSkuBean()
        }

        override fun newArray(size: Int): Array<ProSubscribeSkuBean?> {
            return arrayOfNulls(size)
        }
    }
}
