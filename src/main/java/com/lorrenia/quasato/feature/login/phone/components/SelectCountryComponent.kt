/*
 * Shows one country per list row: getViewHolder inflates the row layout into a
 * SelectCountryHolder, and onBindData fills in the name and dialing code and reports taps on the
 * row to the listener passed in at construction. A private helper turns a two-letter code into a
 * flag emoji.
 */
package com.lorrenia.quasato.feature.login.phone.components

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.feature.login.phone.holders.SelectCountryHolder
import com.lorrenia.quasato.feature.login.phone.model.PhoneNumberCountryModel
import com.lorrenia.quasato.user.R
import java.util.Locale

class SelectCountryComponent(val listener: CountrySelectListener) : LegoComponent<SelectCountryHolder, PhoneNumberCountryModel>() {

    override fun getViewHolder(parent: ViewGroup): SelectCountryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_country, parent, false)
        return SelectCountryHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(holder: SelectCountryHolder, model: PhoneNumberCountryModel) {
        holder.tvCountry.text = model.name
        // The plus sign is added here, so a model code of 86 shows as +86. This string
        // concatenation is why the SetTextI18n warning is suppressed.
        holder.tvCode.text = "+${model.code}"
        // Each bind replaces the row's click listener, so a recycled row reports the model it
        // shows now.
        holder.itemView.setOnClickListener {
            listener.onCountrySelected(model)
        }
    }

    /**
     * 转化为Emoji
     */
    private fun localeToEmoji(countryCode: String): String {
        if (countryCode.length != 2) {
            return countryCode
        }
        // Maps a letter to its regional indicator symbol. For "us", 'U' is 0x55, and 0x55 - 0x41 +
        // 0x1F1E6 = 0x1F1FA. Two such symbols together render as a flag.
        val firstChar = Character.codePointAt(countryCode.uppercase(Locale.getDefault()), 0) - 0x41 + 0x1F1E6
        val secondChar = Character.codePointAt(countryCode.uppercase(Locale.getDefault()), 1) - 0x41 + 0x1F1E6
        // The computed code points are used only when both characters are letters; otherwise the
        // input is returned unchanged.
        val isAbc: Boolean = Character.isLetter(countryCode[0]) && Character.isLetter(countryCode[1])
        return if (isAbc) String(Character.toChars(firstChar)) + String(Character.toChars(secondChar)) else countryCode
    }

    interface CountrySelectListener {
        fun onCountrySelected(bean: PhoneNumberCountryModel)
    }
}
