/*
 * Renders the signature row inside a RecyclerView through ViewHolderDelegate. It shows the
 * signature text and reports taps on the whole row to a SignatureClickListener, which is set
 * through setClickListener.
 */
package com.lorrenia.quasato.user.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class SignatureAdapter : ViewHolderDelegate<SignatureAdapter.SignatureViewHolder, SignatureAdapter.SignatureItemModel>() {

    private var signatureClickListener: SignatureClickListener? = null

    interface SignatureClickListener {
        fun onEditClick()
    }

    override fun createViewHolder(parent: ViewGroup): SignatureViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.t0, parent, false)
        return SignatureViewHolder(view)
    }

    override fun onBindViewHolder(holder: SignatureViewHolder, model: SignatureItemModel) {
        // Empty text, which buildSignatureModel produces for a null signature, is replaced by the
        // y2 string resource.
        if (model.signature.isNotEmpty()) {
            holder.tvSignature.text = model.signature
        } else {
            holder.tvSignature.text = ResourceUtils.getString(R.string.y2)
        }

        // The listener is read at tap time, so setClickListener may be called after binding; while
        // no listener is set, taps are ignored.
        holder.layout.setOnClickListener { onSignatureClick(it) }
    }

    private fun onSignatureClick(view: View) {
        signatureClickListener?.onEditClick()
    }

    fun setClickListener(listener: SignatureClickListener?) {
        this.signatureClickListener = listener
    }

    class SignatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout by bindView(R.id.B)
        val tvSignature: TextView by bindView(R.id.J4)
    }

    class SignatureItemModel {
        /**
         * The field is non-null and defaults to empty, so onBindViewHolder can call isNotEmpty
         * without a null check.
         */
        @JvmField
        var signature: String = ""
    }
}
