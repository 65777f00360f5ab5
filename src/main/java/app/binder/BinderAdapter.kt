/*
 * Component adapter that gives every ViewBinderItem component the adapter's group, and releases
 * the presenter's model when a binder holder is recycled.
 */
package app.binder

import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import recycler.ComponentAdapter

open class BinderAdapter(private val group: Any? = null) : ComponentAdapter() {

    override fun addComponent(component: ViewHolderDelegate<*, *>) {
        // The group is set before registration, so createViewHolder can pass it to
        // createPresenter.
        if (component is ViewBinderItem<*, *, *>) {
            component.setGroup(group)
        }
        super.addComponent(component)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ViewBinderItem<*, *, *>.BinderViewHolder) {
            super.onViewRecycled(holder)
            holder.presenter.unbind()
        }
    }
}
