/*
 * Shows a list of integers as text rows in a RecyclerView and passes a tapped row's number to the
 * listener. Each row's click handler is set again on every bind, and it reports the number 200 ms
 * after the tap rather than at once.
 */
package com.lorrenia.ktvlib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R

class NumberAdapter(
    private val context: Context,
    private val items: List<Int>,
    private val listener: OnNumberClickListener
) : RecyclerView.Adapter<NumberAdapter.NumberViewHolder>() {

    interface OnNumberClickListener {
        fun onNumberSelected(number: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.c5, parent, false)
        return NumberViewHolder(view)
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        holder.numberText.text = items[position].toString()
        holder.itemView.setOnClickListener {
            // The number is read from items with the position captured at bind time, after a 200
            // ms delay posted on the row's own view.
            holder.itemView.postDelayed({ listener.onNumberSelected(items[position]) }, 200)
        }
    }

    override fun getItemCount(): Int = items.size

    class NumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The TextView is looked up once per holder, on first use, and reused on every later bind.
         */
        val numberText by lazy {
            view.findViewById<TextView>(R.id.bn)
        }
    }
}
