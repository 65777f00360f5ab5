package purchase

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: a store purchase for the server to check and credit. */
class PurchaseRequest(
    @SerializedName("sku") var sku: String? = null,
    @SerializedName("order_id") var orderId: String? = null,
    @SerializedName("purchase_token") var purchaseToken: String? = null,
    @SerializedName("receipt") var receipt: String? = null,
    @SerializedName("signature") var signature: String? = null
)
