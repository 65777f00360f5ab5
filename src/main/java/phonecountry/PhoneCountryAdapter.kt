/*
 * Fills list rows from phone country models, showing a flag emoji with the name and the dialling
 * code, and passes row taps to the listener given to the constructor.
 */
package phonecountry

import adapter.ViewHolderDelegate
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.login.phone.model.PhoneNumberCountryModel
import countryholder.CountryViewHolder

class PhoneCountryAdapter(private val listener: CountryClickListener) :
    ViewHolderDelegate<CountryViewHolder, PhoneNumberCountryModel>() {
    override fun createViewHolder(
        parent: ViewGroup,
    ): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_phone_country, parent, false)
        return CountryViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CountryViewHolder, model: PhoneNumberCountryModel) {
        holder.nameText().text = "${model.getCountryCodeEmoji()} ${model.getName()}"
        // A code of 44 is shown as "+44".
        holder.codeText().text = "+${model.getCode()}"
        // The listener is set again on each bind, so a recycled row reports the model it currently
        // shows.
        holder.itemView.setOnClickListener {
            listener.onCountryClick(model)
        }
    }

    /**
     * Implemented by the caller to receive the tapped country.
     */
    interface CountryClickListener {
        fun onCountryClick(model: PhoneNumberCountryModel)
    }
}
