package giftpopup

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.lorrenia.ktvlib.ktv.viewmodel.GiftPopupViewModel

/**
 * The gift popup KtvFragment shows for a [GiftPopupBean] (one at a time): the bean's text; a tap closes it. No file
 * of the first commit holds it; [viewModel] is the room's popup state.
 */
class SvgaCallback(context: Context, bean: GiftPopupBean, viewModel: GiftPopupViewModel) : Dialog(context) {

    init {
        setContentView(TextView(context).apply {
            text = bean.text
            setPadding(48, 48, 48, 48)
            setOnClickListener { dismiss() }
        })
    }
}
