package com.lorrenia.recorder.recorderlib.sounddebugtool.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R

class HeaderComponent : LegoComponent<HeaderComponent.ViewHolder, HeaderComponent.HeaderModel>() {

    class HeaderModel

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getViewHolder(viewGroup: ViewGroup): HeaderComponent.ViewHolder {
        return HeaderComponent.ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.g1, viewGroup, false)
        )
    }

    /**
     * Nothing to bind: the header layout is shown as inflated, whatever the model.
     */
    override fun onBindData(holder: HeaderComponent.ViewHolder, model: HeaderComponent.HeaderModel) {


    }

}
