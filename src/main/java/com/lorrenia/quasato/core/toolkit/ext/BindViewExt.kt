package com.lorrenia.quasato.core.toolkit.ext

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/*
 * Property delegates that find a view by id the first time it is read: `val title: TextView by
 * bindView(R.id.title)`. bindView fails when the view is missing; bindOptionalView gives null.
 * A fragment's views are looked up in its current view each time, since it can be recreated.
 */

fun <V : View?> View.bindView(id: Int): ReadOnlyProperty<View, V> = required(id) { findViewById(it) }

fun <V : View?> View.id(id: Int): ReadOnlyProperty<View, V> = bindView(id)

fun <V : View?> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { findViewById(it) }

fun <V : View?> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = required(id) { findViewById(it) }

fun <V : View?> Dialog.bindDialogView(id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

fun <V : View?> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = required(id, false) { view?.findViewById(it) }

fun <V : View?> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    required(id) { itemView.findViewById(it) }

fun <V : View?> RecyclerView.ViewHolder.viewProperty(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** bindView under the shorter name that some view holders call. */
fun <V : View?> RecyclerView.ViewHolder.bind(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** bindView under the name that some view holders call for their item view's children. */
fun <V : View?> RecyclerView.ViewHolder.bindItemView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** bindView under the name that some view holders and activities call. */
fun <V : View?> RecyclerView.ViewHolder.viewById(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** bindView under the name that the relationship cells' holders call. */
fun <V : View?> RecyclerView.ViewHolder.required(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** bindView under the name the chat cells' holders call it by. */
fun <V : View?> RecyclerView.ViewHolder.bindViewById(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

fun <V : View?> Activity.viewById(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** bindView of [holder]'s view [id], in the form the recharge page's product rows call it. */
@JvmName("viewByIdOf")
fun <V : View?> viewById(holder: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = holder.bindView(id)

/** [bindView] under the name some activities use. */
fun <V : View?> Activity.bindActivityView(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** bindView under the name that some view holders call. */
fun <V : View?> RecyclerView.ViewHolder.bindHolderView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** bindView under the name that some fragments call. */
fun <V : View?> Fragment.bindFragmentView(id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

@JvmName("bindViewOf")
fun <V : View?> bindView(owner: View, id: Int): ReadOnlyProperty<View, V> = owner.bindView(id)

@JvmName("bindViewOf")
fun <V : View?> bindView(owner: Activity, id: Int): ReadOnlyProperty<Activity, V> = owner.bindView(id)

@JvmName("bindViewOf")
fun <V : View?> bindView(owner: Fragment, id: Int): ReadOnlyProperty<Fragment, V> = owner.bindView(id)

@JvmName("bindViewOf")
fun <V : View?> bindView(owner: Dialog, id: Int): ReadOnlyProperty<Dialog, V> = owner.bindView(id)

@JvmName("bindViewOf")
fun <V : View?> bindView(owner: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    owner.bindView(id)

/* bindViews finds several views at once, in the order of their ids. */
fun <V : View> View.bindViews(vararg ids: Int): ReadOnlyProperty<View, List<V>> = all(ids) { findViewById(it) }

fun <V : View> Activity.bindViews(vararg ids: Int): ReadOnlyProperty<Activity, List<V>> = all(ids) { findViewById(it) }

fun <V : View> Fragment.bindViews(vararg ids: Int): ReadOnlyProperty<Fragment, List<V>> = all(ids, false) { view?.findViewById(it) }

fun <V : View> RecyclerView.ViewHolder.bindViews(vararg ids: Int): ReadOnlyProperty<RecyclerView.ViewHolder, List<V>> =
    all(ids) { itemView.findViewById(it) }

fun <V : View?> View.bindOptionalView(id: Int): ReadOnlyProperty<View, V?> = optional(id) { findViewById(it) }

fun <V : View?> Activity.bindOptionalView(id: Int): ReadOnlyProperty<Activity, V?> = optional(id) { findViewById(it) }

fun <V : View?> Dialog.bindOptionalView(id: Int): ReadOnlyProperty<Dialog, V?> = optional(id) { findViewById(it) }

fun <V : View?> Dialog.bindOptionalDialogView(id: Int): ReadOnlyProperty<Dialog, V?> = bindOptionalView(id)

fun <V : View?> Fragment.bindOptionalView(id: Int): ReadOnlyProperty<Fragment, V?> =
    optional(id, false) { view?.findViewById(it) }

fun <V : View?> RecyclerView.ViewHolder.bindOptionalView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V?> =
    optional(id) { itemView.findViewById(it) }

/* viewBinding is bindView under the name some callers use. */
fun <V : View?> View.viewBinding(id: Int): ReadOnlyProperty<View, V> = bindView(id)

fun <V : View?> Activity.viewBinding(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

fun <V : View?> Dialog.viewBinding(id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

fun <V : View?> Fragment.viewBinding(id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

fun <V : View?> RecyclerView.ViewHolder.viewBinding(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    bindView(id)

/* findView is bindView under the name some callers use. */
fun <V : View?> View.findView(id: Int): ReadOnlyProperty<View, V> = bindView(id)

fun <V : View?> Activity.findView(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

fun <V : View?> Dialog.findView(id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

fun <V : View?> Fragment.findView(id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

fun <V : View?> RecyclerView.ViewHolder.findView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    bindView(id)

private class ViewLookup<T, V>(
    private val id: Int,
    private val cache: Boolean,
    private val find: (Int) -> View?,
    private val missing: (Int, KProperty<*>) -> V,
) : ReadOnlyProperty<T, V> {
    private var found: Any? = null

    // An uncached lookup (a fragment's, whose view is made again) keeps the last view it found for
    // a call that comes after the view is gone, such as a runnable posted to it.
    private var last: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        found?.let { return it as V }
        val view = find(id) ?: last ?: return missing(id, property)
        if (cache) found = view else last = view
        return view as V
    }
}

private fun <T, V> required(id: Int, cache: Boolean = true, find: (Int) -> View?): ReadOnlyProperty<T, V> =
    ViewLookup(id, cache, find) { viewId, property ->
        throw IllegalStateException("View ID $viewId for '${property.name}' not found.")
    }

private fun <T, V> optional(id: Int, cache: Boolean = true, find: (Int) -> View?): ReadOnlyProperty<T, V?> =
    ViewLookup(id, cache, find) { _, _ -> null }

@Suppress("UNCHECKED_CAST")
private fun <T, V> all(ids: IntArray, cache: Boolean = true, find: (Int) -> View?): ReadOnlyProperty<T, List<V>> {
    val lookups = ids.map { required<T, V>(it, cache, find) }
    return ReadOnlyProperty { thisRef, property -> lookups.map { it.getValue(thisRef, property) } }
}
