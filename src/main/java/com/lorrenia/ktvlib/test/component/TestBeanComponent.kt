/*
 * Renders each TestBean as a button. getViewHolder inflates the item layout without attaching it
 * to the parent, and onBindData sets the button's text to the bean's name and gives it a rounded
 * background. Clicks are passed to the listener with both the view and the bean.
 */
package com.lorrenia.ktvlib.test.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import clicklistener.OnItemClickListener
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.test.bean.TestBean
import com.lorrenia.quasato.core.toolkit.ext.setDpCornerBg
import databinding.TestBeanItemBinding

class TestBeanComponent(val listener: OnItemClickListener):
    LegoComponent<TestBeanComponent.ViewHolder , TestBean>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(TestBeanItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, bean: TestBean) {
        holder.binding.button.text = bean.name
        holder.binding.button.setDpCornerBg()

        // The click listener is set on every bind, so a reused holder reports the bean that is
        // bound to it now.
        holder.binding.button.setOnClickListener {
            listener.onItemClick(it,bean)
        }
    }

    class ViewHolder(val binding: TestBeanItemBinding):RecyclerView.ViewHolder(binding.root){

    }
}
