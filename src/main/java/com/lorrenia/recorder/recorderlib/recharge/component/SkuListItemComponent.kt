/*
 * Renders one selectable price row for a RecyclerView list. The component inflates the row, and
 * each bind has the view holder fill in an expiry text, a price made of an icon span and a bold
 * colored number, a click listener and the selected state. Clicks pass the model and the row's
 * position to the callback given at construction. The row only mirrors Model.selected, so the
 * caller must change the model and rebind to move the selection.
 */
package com.lorrenia.recorder.recorderlib.recharge.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.audio.PriceConfBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.quasato.shared.view.simplerichtextviewlib.RichTxtView
import richtext.ColoredText
import richtext.DrawableSpan
import richtext.Span

class SkuListItemComponent(
    private val onItemClick: (Model, Int) -> Unit
) : LegoComponent<SkuListItemComponent.ViewHolder, SkuListItemComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Passing false for attachToRoot leaves adding the view to the parent to RecyclerView.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.H1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: Model) {
        vh.bindModel(model, onItemClick)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val desc: TextView by bindView(R.id.I0)
        private val price: RichTxtView by bindView(R.id.X5)
        private val main: View by bindView(R.id.r5)

        @SuppressLint("NotifyDataSetChanged")
        fun bindModel(model: Model, onItemClick: (Model, Int) -> Unit) {
            desc.text = formaExpireText(model.priceConfBean.expireSecond)
            price.setText(*buildPriceSpan(price.context, model))
            main.setOnClickListener {
                // The position is read when the click happens, not at bind time, so it follows
                // later moves of the row; it can be RecyclerView.NO_POSITION if the holder is no
                // longer bound.
                onItemClick(model, bindingAdapterPosition)
            }
            main.isSelected = model.selected
        }

        private fun buildPriceSpan(context: Context, model: Model): Array<Span> {
            var imgRes = 0
            var textColor = 0
            var priceValue = 0
            // A positive gold price wins over silver. If neither price is positive, imgRes,
            // textColor and priceValue all stay 0.
            if (model.priceConfBean.goldPrice > 0) {
                imgRes = SharedR.drawable.c2
                textColor = Color.parseColor("#FF8602")
                priceValue = model.priceConfBean.goldPrice
            } else if (model.priceConfBean.silverPrice > 0) {
                imgRes = SharedR.drawable.d2
                textColor = Color.parseColor("#5C2F00")
                priceValue = model.priceConfBean.silverPrice
            }
            // The order of the returned array is the display order, so the icon is drawn before
            // the number.
            val drawable = DrawableSpan(context, imgRes).apply {
                setTop(12.dp)
                setBottom(12.dp)
                setStart(2.dp)
                setEnd(2.dp)
            }
            val price = ColoredText(priceValue.toString()).apply {
                setColor(textColor)
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            return arrayOf(
                drawable,
                price
            )
        }

        // Seconds to whole days, shown as years, months or days
        private fun formaExpireText(second: Long): String {
            // Integer division drops partial days; for example 7,776,000 seconds gives 90 days,
            // which is shown as 3 months.
            val day = second / 3600 / 24
            var result = ""
            if (day.toInt() >= 365) {
                // Leftover days are dropped, so 400 days is shown as 1 year.
                val year = day.toInt() / 365
                result = ResourceUtils.getQuantityString(R.plurals.c, year, year)!!
            } else if (day.toInt() >= 30) {
                val month = day.toInt() / 30
                result = ResourceUtils.getQuantityString(R.plurals.b, month, month)!!
            } else {
                val day = day.toInt()
                result = ResourceUtils.getQuantityString(R.plurals.a, day, day)!!
            }
            return result
        }
    }

    /**
     * selected is mutable so the caller can flip it on the existing model before rebinding.
     */
    data class Model(
        val priceConfBean: PriceConfBean,
        var selected: Boolean,
    )
}
