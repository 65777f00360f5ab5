/*
 * Binds a dialog row with a title and an action button. Each bind subscribes to clicks on the
 * button through RxBinding. At most one click per three seconds gets through, and it passes the
 * bound model's deep link to the listener.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import java.util.concurrent.TimeUnit

class LiveVerifiedDialogActionComponent(
    val listener: (String) -> Unit
) : LegoComponent<LiveVerifiedDialogActionComponent.ViewHolder, LiveVerifiedDialogActionComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.d1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.txtTitle.text = model.title
        holder.txtButton.text = model.actionText
        // throttleFirst forwards the first click and drops any others in the next three seconds,
        // so a quick double tap sends the deep link once.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.txtButton)
            .throttleFirst(3, TimeUnit.SECONDS)
            .doOnNext {
                listener(model.deepLink)
            }.subscribe()
    }


    /**
     * As a data class, equality and hashCode cover title, actionText and deepLink.
     */
    data class Model(
        @JvmField val title: String,
        @JvmField val actionText: String,
        @JvmField val deepLink: String
    )

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView by bindView(R.id.ul)
        val txtButton: TextView by bindView(R.id.Ek)
    }
}
