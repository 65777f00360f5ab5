package pendantitem

import android.content.Context
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.general.pendant.view.LottiePendantView
import com.lorrenia.quasato.general.pendant.view.StaticPendantView

/** Makes the page for a pendant: a Lottie animation for a lottie pendant, else a static image (as CommonPendantView picks). */
object PendantItemFactory {
    fun create(pendant: PendantInfoModel, context: Context): IPendantItemView =
        if (pendant.isLottieStateType) LottiePendantView(context) else StaticPendantView(context)
}
