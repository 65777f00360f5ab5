/*
 * Gson model holding the host read from a JSON `config_host` field.
 */
package com.lorrenia.quasato.core.network.ddns.model

import com.google.gson.annotations.SerializedName

class PreDdnsConfigBean(
    @JvmField
    @SerializedName("config_host")
    val configHost: String?
)
