package adview

import android.content.Context
import com.lorrenia.quasato.adinterface.INormalAdItemView
import com.lorrenia.quasato.shared.ad.nativead.view.normal.NormalAdItemView

/** Makes the native ad item view that the song lists show between their items. */
object AdViewFactory {

    @JvmStatic
    fun createAdItemView(context: Context): INormalAdItemView = NormalAdItemView(context)
}
