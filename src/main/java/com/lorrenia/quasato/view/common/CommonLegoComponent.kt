/*
 * Base Lego component whose rows delegate binding to a presenter. getViewHolder builds the viewer,
 * creates a presenter from it and the group set by the adapter, calls the onPresenterCreated hook,
 * and wraps the viewer's view and the presenter in a CommonViewHolder. onBindData then hands each
 * model to that holder's presenter.
 */
package com.lorrenia.quasato.view.common

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import presenter.ItemPresenter
import presenter.ItemViewer

/**
 * 带 presenter 的 ViewHolder 实现
 *
 * 核心事件绑定都交给 presenter 来处理
 *
 */
abstract class CommonLegoComponent<V : ItemViewer, M : Any, P : ItemPresenter<M, V>> : LegoComponent<CommonLegoComponent<V, M, P>.CommonViewHolder, M>() {
    /**
     * presenterGroup 由 adapter 设置，创建 presenter 时传入
     */
    private var pGroup: Any? = null

    /**
     * presenter 创建后的回调
     */
    open fun onPresenterCreated(itemView: V, presenter: P) {
    }

    // 外部通过 adapter 设置一个通用 Group
    fun setPresenterGroup(pGroup: Any?) {
        this.pGroup = pGroup
    }

    abstract fun createViewer(vGroup: ViewGroup): V
    abstract fun createPresenter(item: V, pGroup: Any?): P
    final override fun getViewHolder(viewGroup: ViewGroup): CommonViewHolder {
        val item = createViewer(viewGroup)
        // pGroup is read at this point, so setPresenterGroup has to run before the first holder is
        // created; holders made earlier keep a null group.
        val presenter = createPresenter(item, pGroup)
        onPresenterCreated(item, presenter)
        return CommonViewHolder(item.getItemView(), presenter)
    }

    final override fun onBindData(holder: CommonViewHolder, model: M) {
        holder.presenter.bindModel(model)
    }

    final override fun onBindData(
        viewHolder: CommonViewHolder,
        model: M,
        payloads: MutableList<Any>
    ) {
        super.onBindData(viewHolder, model, payloads)
    }

    inner class CommonViewHolder(itemView: View, val presenter: P) : RecyclerView.ViewHolder(itemView)
}
