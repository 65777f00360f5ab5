package purchase

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.AdvanceUserModel

/** A body of the API (ApiService); Gson reads and writes it: a checked purchase and the user as it stands after it. */
class PurchaseResponse {
    @SerializedName("user") var user: AdvanceUserModel? = null
}
