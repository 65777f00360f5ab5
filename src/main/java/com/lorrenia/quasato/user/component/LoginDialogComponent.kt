/*
 * Renders one text row of a login dialog list from a LoginModel2. onBindData sets the content text
 * on the row's text view and gives it an empty click handler. The model defines value equality
 * over itemId and content.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class LoginDialogComponent : LegoComponent<LoginDialogComponent.ViewHolder, LoginDialogComponent.LoginModel2>() {

    var listener: LoginDialogListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_login_dialog_vs_new, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: LoginModel2) {
        holder.tvContent.text = model.content
        // Even an empty handler makes the text view clickable, so taps on it are consumed there.
        holder.tvContent.setOnClickListener { }
    }

    class LoginModel2 {
        var itemId: Int = 0

        /**
         * Must be assigned before binding, hashCode or toString, or reading it throws
         * UninitializedPropertyAccessException. equals returns early when itemIds differ, before
         * it reads content.
         */
        lateinit var content: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginModel2) return false
            if (itemId != other.itemId) return false
            if (content != other.content) return false

            return true
        }

        override fun hashCode(): Int {
            var result = itemId
            // This uses the usual multiply-by-31 combination. For example, itemId 2 with content
            // hash h gives 62 + h.
            result = 31 * result + content.hashCode()
            return result
        }

        override fun toString(): String {
            return "Model(itemId=$itemId, content=$content)"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvContent by bindView<TextView>(R.id.tv_content)

    }

    interface LoginDialogListener {

    }
}
