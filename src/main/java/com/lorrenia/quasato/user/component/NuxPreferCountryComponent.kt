/*
 * Binds the rows of a preferred-country list and forwards taps as country codes. The click handler
 * is set once in getViewHolder and reads holder.model, so it reports the country most recently
 * bound to that holder. Selection is display-only here: onBindData shows selectedView from
 * isSelect, but a tap never changes isSelect. CountryModel equality compares the four constructor
 * fields and leaves isSelect out.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.user.R
import click.ClickDispatcher as FriendRelationFormatter
import imageload.ImageLoadHelper

class NuxPreferCountryComponent(val listener: CountryClickListener) : LegoComponent<NuxPreferCountryComponent.ViewHolder, NuxPreferCountryComponent.CountryModel>() {
    /**
     * isSelect is declared in the body and ignored by equals and hashCode, so two models differing
     * only in selection compare equal and hash alike.
     */
    class CountryModel(
            var countryName: String?,
            var countryNameEnglish: String?,
            var countryUrl: String?,
            var countryCode: String?
    ) {
        var isSelect = false
        /**
         * Fields are compared in the order name, English name, URL, code, stopping at the first
         * mismatch; Kotlin's != treats two nulls as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CountryModel) {
                return false
            }
            val that = other
            if (countryName != that.countryName) {
                return false
            }
            if (countryNameEnglish != that.countryNameEnglish) {
                return false
            }
            return if (countryUrl != that.countryUrl) {
                false
            } else countryCode == that.countryCode
        }

        override fun hashCode(): Int {
            // Each null field counts as 0 and each step computes 31 * result + hash. With
            // countryName "A" (hash 65) and the rest null, the steps give 65, 2015, 62465 and
            // finally 1936415.
            var result = countryName?.hashCode() ?: 0
            result = 31 * result + (countryNameEnglish?.hashCode() ?: 0)
            result = 31 * result + (countryUrl?.hashCode() ?: 0)
            result = 31 * result + (countryCode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(" +
                    "countryName=$countryName, " +
                    "countryNameEnglish=$countryNameEnglish, " +
                    "countryUrl=$countryUrl, " +
                    "countryCode=$countryCode)"
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nux_prefer_country, parent, false)
        val holder = ViewHolder(view)
        // Registered once per holder, so the handler looks up the current model through the holder
        // at tap time instead of capturing one.
        FriendRelationFormatter.from(holder.lytPreferCountry).onClick { clickCountryItem(holder) }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: CountryModel) {
        holder.model = model
        // The flag image is requested only when countryUrl is non-null; otherwise the image view
        // keeps its prior content.
        if (model.countryUrl != null) {
            val view = holder.imgPreferCountry
            // 页面已销毁时不再加载图片
            val requestManager = if (view.context.isValidContext()) Glide.with(view) else null
            requestManager?.load(model.countryUrl)?.transition(ImageLoadHelper.defaultOption())?.priority(Priority.IMMEDIATE)?.into(holder.imgPreferCountry)
        }
        // A null name leaves the text from an earlier bind in place.
        if (model.countryName != null) {
            holder.txtPreferCountry.text = ResourceUtils.formatText(model.countryName)
        }
        if (model.countryNameEnglish != null) {
            holder.txtPreferCountryEnglish.text = ResourceUtils.formatText(model.countryNameEnglish)
        }
        // The indicator is set from isSelect on every bind, so a recycled holder does not carry
        // over the previous row's highlight.
        if (holder.model.isSelect) {
            holder.selectedView.visibility = View.VISIBLE
        } else {
            holder.selectedView.visibility = View.GONE
        }
    }

    private fun clickCountryItem(holder: ViewHolder) {
        // Passes only the possibly-null country code, which the listener receives under the
        // parameter name name.
        listener?.onCountrySelected(holder.model.countryCode)
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        lateinit var model: CountryModel
        val lytPreferCountry: CardView by bindView(R.id.l1)
        val imgPreferCountry: ImageView by bindView(R.id.c0)
        val txtPreferCountry: AppCompatTextView by bindView(R.id.f3)
        val txtPreferCountryEnglish: AppCompatTextView by bindView(R.id.g3)
        val selectedView: View by bindView(R.id.E1)
    }

    interface CountryClickListener {
        /**
         * 点击国家Item
         * @param name 国家code
         */
        fun onCountrySelected(name: String?)
    }

}
