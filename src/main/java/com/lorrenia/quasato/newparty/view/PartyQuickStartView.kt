/*
 * Wraps an inflated quick-start layout in a RelativeLayout. It exposes the binding along with
 * helpers that toggle the view's visibility and set the button label.
 */
package com.lorrenia.quasato.newparty.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.PartyQuickStartBinding

class PartyQuickStartView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    val binding: PartyQuickStartBinding
    
    init {
        // The layout is inflated into this view during construction, so binding is ready before
        // any helper is called.
        binding = PartyQuickStartBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hide(){
        // GONE also removes the view from layout, so it takes no space while hidden.
        this.visibility = View.GONE
    }

    fun show(){
        this.visibility = View.VISIBLE
    }

    fun setButtonText(text: String){
        binding.tvButton.text = text
    }
}
