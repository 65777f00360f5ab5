/*
 * Renders a card with a title and an action button, and passes the model's deepLink string to the
 * constructor's callback when the button is tapped. createViewHolder inflates the layout,
 * onBindViewHolder fills both texts and wires the tap, and onActionClicked forwards the link.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import java.util.concurrent.TimeUnit

class ActionCardAdapter(
    private val listener: (String) -> Unit
) : ViewHolderDelegate<ActionCardAdapter.ActionViewHolder, ActionCardAdapter.Model>() {

    /**
     * The click event argument is not read; only the model's deepLink reaches the listener.
     */
    private fun onActionClicked(adapter: ActionCardAdapter, model: Model, event: Any) {
        adapter.listener.invoke(model.deepLink)
    }

    override fun createViewHolder(viewGroup: ViewGroup): ActionViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_verified_action, viewGroup, false)
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, model: Model) {
        holder.txtTitle.text = model.title
        holder.txtButton.text = model.actionText

        // throttleFirst lets only the first tap in each three-second window through. A tap one
        // second after an accepted tap is dropped, and a tap four seconds later is accepted.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.txtButton)
            .throttleFirst(3, TimeUnit.SECONDS)
            .doOnNext { onActionClicked(this, model, it) }
            .subscribe()
    }

    class ActionViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(R.id.qh)
        val txtButton: TextView by bindView(R.id.Ag)
    }

    data class Model(
        @JvmField val title: String,
        @JvmField val actionText: String,
        @JvmField val deepLink: String
    )
}
