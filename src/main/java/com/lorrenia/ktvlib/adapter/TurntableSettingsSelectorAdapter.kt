/*
 * Lists integer values as text and reports the tapped value through ValueClickListener. The
 * callback is posted on the item view with a 200 ms delay rather than run inside the click.
 */
package com.lorrenia.ktvlib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R

class TurntableSettingsSelectorAdapter(
    private val context: Context,
    private val data: List<Int>,
    private val listener: ValueClickListener
) : RecyclerView.Adapter<TurntableSettingsSelectorAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            textView.text = data[position].toString()
            itemView.setOnClickListener {
                // The value is read from data when the delayed callback runs, using the position
                // captured at bind time.
                itemView.postDelayed({ listener.onItemClick(data[position]) }, 200)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.P6, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up on first access and then reused for the holder's life.
         */
        val textView by lazy { view.findViewById<TextView>(R.id.du) }
    }

    interface ValueClickListener {
        fun onItemClick(value: Int)
    }

}
