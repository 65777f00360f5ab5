package com.lorrenia.quasato.feature.login.phone.model

/**
 * A country of the phone login's country list, as its row shows it: the country's name and its calling code (without
 * the plus: 44 shows as "+44").
 */
class PhoneNumberCountryModel(
    @JvmField val name: String?,
    @JvmField val code: String?
)
