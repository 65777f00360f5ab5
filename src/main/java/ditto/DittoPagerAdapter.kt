package ditto

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.general.view.loopviewpager.LoopViewPager
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.quasato.lorrenia.capturelib.ditto.DittoFakeView
import com.quasato.lorrenia.capturelib.ditto.DittoView

/**
 * The ditto pages of the capture page's loop: looping, each page a playing ditto (DittoView, tagged
 * with its position, as the loop finds it); not looping, the waiting pager's covers (DittoFakeView).
 */
class DittoPagerAdapter(private val context: Context, private val list: List<DittoBean>) : PagerAdapter() {

    private var loopEnabled = true

    fun setLoopEnabled(enabled: Boolean) {
        loopEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getCount(): Int = if (loopEnabled && list.size > 1) LoopViewPager.LOOP_COUNT * list.size else list.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ditto = list[position % list.size]
        val view: View = if (loopEnabled) {
            DittoView(context).also { it.bind(ditto, position) }
        } else {
            DittoFakeView(context).also { it.setData(ditto) }
        }
        view.tag = position
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? DittoView)?.release()
        container.removeView(obj as View)
    }
}
