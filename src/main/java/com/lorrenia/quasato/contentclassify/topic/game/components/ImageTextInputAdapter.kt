/*
 * Shows a labelled text field with an optional help icon and character counter. Typed text is
 * written back into the bound model's mutable text field, so the model list always holds the
 * current input. A tap on the help icon calls onImageClick only when helpUrl is non-blank. The
 * keyboard is hidden when the field loses focus.
 */
package com.lorrenia.quasato.contentclassify.topic.game.components

import adapter.ViewHolderDelegate
import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ImageTextInputBinding
import com.lorrenia.quasato.core.toolkit.ext.setSafeClick
import util.KeyboardUtils

class ImageTextInputAdapter(private val onImageClick: (m: ImageTextInputModel) -> Unit) :
    ViewHolderDelegate<ImageTextInputAdapter.ImageTextInputHolder, ImageTextInputAdapter.ImageTextInputModel>() {

    override fun createViewHolder(parent: ViewGroup): ImageTextInputHolder {
        val binding = ImageTextInputBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageTextInputHolder(binding)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ImageTextInputHolder, model: ImageTextInputModel) {
        holder.binding.run {
            title.text = model.desc
            // The icon appears only when there is both a positive resource id and a non-blank
            // helpUrl. INVISIBLE keeps the icon's space, so the title does not shift between rows.
            if (model.helpIconRes > 0 && model.helpUrl.isNotBlank()) {
                img.visibility = View.VISIBLE
                img.setImageResource(model.helpIconRes)
            } else {
                img.visibility = View.INVISIBLE
            }
            edit.hint = model.hint
            edit.setText(model.text)
            // A positive maxCount shows a counter such as "3/20" for three characters typed out of
            // twenty. The input itself is capped at 15 characters and 15 ems whatever maxCount is.
            if (model.maxCount > 0) {
                count.text = "${model.text.length}/${model.maxCount}"
                edit.maxEms = 15
                edit.filters = arrayOf(InputFilter.LengthFilter(15))
            } else {
                // With maxCount of zero or less the counter is cleared and the length limit is
                // lifted by using Int.MAX_VALUE.
                count.text = ""
                edit.maxEms = Int.MAX_VALUE
                edit.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
            }
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // The counter is refreshed from the field's live text on each change. The text
                    // is then stored back into the model so it survives scrolling and rebinding.
                    if (model.maxCount > 0) count.text = "${edit.text.length}/${model.maxCount}"
                    model.text = edit.text.toString()
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            })
            edit.setOnFocusChangeListener { view, hasFocus ->
                onFocusChange(this, view, hasFocus)
            }
            img.setSafeClick {
                // helpUrl is checked again at click time, so a model with a blank url never
                // reaches the callback.
                if (model.helpUrl.isNotBlank()) onImageClick(model)
            }
        }
    }

    /**
     * Only losing focus hides the keyboard; gaining focus leaves it as is.
     */
    private fun onFocusChange(binding: ImageTextInputBinding, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(binding.edit)
        }
    }

    /**
     * The defaults of helpIconRes 0 and maxCount 0 mean no help icon and no counter. Only text and
     * helpUrl can change after creation.
     */
    data class ImageTextInputModel(
        val hint: String = "", val helpIconRes: Int = 0, val maxCount: Int = 0, val desc: String = "",
        var text: String = "", var helpUrl: String = ""
    )

    class ImageTextInputHolder(val binding: ImageTextInputBinding) :
        RecyclerView.ViewHolder(binding.root)
}
