/*
 * Inflates item_party_rich_user rows for PartyUserBean models; onBindData sets nothing, so each
 * row shows only what the layout itself defines.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.PartyUserBean

class PartyRichUserComponent :
    LegoComponent<PartyRichUserComponent.ViewHolder, PartyUserBean>() {

    override fun onBindData(holder: ViewHolder, model: PartyUserBean) {

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_party_rich_user, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
