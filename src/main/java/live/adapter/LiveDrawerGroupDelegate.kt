/*
 * Binds a drawer group row that shows the group's items as a horizontal list. Each bind builds a
 * fresh inner b_2 adapter, registers a DrawerItemAdapter that shares the row listener, and feeds
 * it the group's items wrapped in Model. The divider view is shown on every row except the first.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.quavarex.lego.b_2
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class LiveDrawerGroupDelegate(private val interaction: DrawerItemAdapter.DrawerItemListener) :
    ViewHolderDelegate<LiveDrawerGroupDelegate.GroupViewHolder, LiveDrawerGroupEntity>() {

    /**
     * The item width is screen width / 4.5, so a 1080 px screen gives 240. A new adapter per call
     * keeps a recycled row from carrying over the previous group's items.
     */
    private fun createInnerAdapter(): b_2 {
        val adapter = b_2()
        adapter.B(DrawerItemAdapter(interaction, (ScreenUtils.getScreenWidth() / 4.5).toInt()))
        return adapter
    }

    override fun onBindViewHolder(holder: GroupViewHolder, item: LiveDrawerGroupEntity) {
        val adapter = createInnerAdapter()
        holder.recyclerView.adapter = adapter
        // When items is null, nothing is submitted and the new inner list stays empty.
        item.items?.let { items -> adapter.u(items.map { DrawerItemAdapter.Model(it) }) }
        // Position 0 hides the divider, and so does NO_POSITION (-1), since it is not greater than
        // 0.
        holder.driver.visibility = if (holder.adapterPosition > 0) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup): GroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.N, parent, false)
        return GroupViewHolder(view)
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView by bindView(R.id.pb)
        val driver: View by bindView(R.id.M0)

        /**
         * The layout manager is set once per holder, because only the adapter is replaced on each
         * bind.
         */
        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        }
    }
}
