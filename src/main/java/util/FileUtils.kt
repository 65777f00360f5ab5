package util

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.general.bean.tweet.TrendPopularPublishModel
import com.lorrenia.quasato.trend.component.TrendPopularPublishHolder

/** The popular publish card's labels: one text a label in the card's label row, which shows only with labels. */
object FileUtils {
    @JvmStatic
    fun bind(holder: TrendPopularPublishHolder, model: TrendPopularPublishModel) {
        val row = holder.lytLabels
        row.removeAllViews()
        model.labels.orEmpty().filter { it.isNotEmpty() }.forEach { label ->
            row.addView(TextView(row.context).apply { text = label })
        }
        row.visibility = if (row.childCount > 0) View.VISIBLE else View.GONE
    }
}
