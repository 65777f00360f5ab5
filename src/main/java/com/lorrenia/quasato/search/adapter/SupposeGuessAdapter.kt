/*
 * Shows guessed search words as a list of text rows and reports the tapped word through the
 * optional onWordSelected callback; setWords replaces the whole list.
 */
package com.lorrenia.quasato.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.bean.SearchSuppose
import com.lorrenia.starmakerapp.R

class SupposeGuessAdapter(private val onWordSelected: ((SearchSuppose.Word) -> Unit)?) :
    RecyclerView.Adapter<SupposeGuessAdapter.ViewHolder>() {

    private val words = mutableListOf<SearchSuppose.Word>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.ma, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the layout root is not a TextView, the as? cast yields null and the text is left
        // unset.
        val word = words[position]
        (holder.itemView as? TextView)?.text = word.text

        // The listener is reset on every bind so it captures the word now at this position; with
        // no callback, taps do nothing.
        holder.itemView.setOnClickListener {
            onWordSelected?.invoke(word)
        }
    }

    override fun getItemCount(): Int = words.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Copies newWords into the adapter's own list, so later changes to the passed list don't show,
     * then redraws everything.
     */
    fun setWords(newWords: List<SearchSuppose.Word>) {
        words.clear()
        words.addAll(newWords)
        notifyDataSetChanged()
    }
}
