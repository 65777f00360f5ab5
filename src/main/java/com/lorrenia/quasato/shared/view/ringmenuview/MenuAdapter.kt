/*
 * Shows FriendRelationFormatter items as square cells of itemSize pixels and reports taps by
 * adapter position through click. Each cell is a ViewHolder, or an instance of the class named by
 * viewHolderClass built by reflection. On bind, the holder stores its item and loads one icon
 * through Glide into imageTarget: the selected icon, the URL with a placeholder, or the plain icon
 * resource. Subclasses extend cells through layout hooks run at construction and through
 * onLoadCompleted and finishLoad.
 */
package com.lorrenia.quasato.shared.view.ringmenuview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.f
import com.bumptech.glide.p0
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.view.R
import menu.FriendRelationFormatter

class MenuAdapter(
    private val viewHolderClass: String?,
    private val itemSize: Int,
    private val click: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItems returns this list itself, not a copy, so callers see later changes.
     */
    private val items = mutableListOf<FriendRelationFormatter>()

    override fun getItemCount(): Int = items.size

    fun getItems(): List<FriendRelationFormatter> = items

    fun addItems(its: List<FriendRelationFormatter>) {
        // Inserted rows start at the old size: with 3 items and 2 added, rows 3 and 4 are
        // announced.
        val start = items.size
        items.addAll(its)
        notifyItemRangeInserted(start, its.size)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A reflected holder that is not a ViewHolder is left unbound.
        if (holder is ViewHolder) {
            holder.bind(click, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.ring_menu_item, parent, false)
        // Both sides are forced to itemSize, so each cell is square whatever the layout declares.
        root.layoutParams.width = itemSize
        root.layoutParams.height = itemSize
        return if (!viewHolderClass.isNullOrBlank()){
            // The named class must have a constructor taking one View; a missing class or
            // constructor throws here.
            val clazz = Class.forName(viewHolderClass)
            clazz.getDeclaredConstructor(View::class.java).newInstance(root) as RecyclerView.ViewHolder
        }else {
            ViewHolder(root)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<FriendRelationFormatter>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    open class ViewHolder(root: View) :
        RecyclerView.ViewHolder(root) {

        protected var menuBean: FriendRelationFormatter? = null
            private set

        private val imageView: ImageView by lazy {
            itemView.findViewById(R.id.m1)
        }

        private val container: ViewGroup by lazy {
            itemView.findViewById(R.id.d)
        }


        /**
         * 每种类型的 item 都添加的布局 id，为 0 时不添加
         */
        open fun getLayoutResId(): Int = 0

        /**
         * This runs from init, so overrides execute before a subclass's own property initializers.
         * The getLayoutResId layout goes into container, while the extra layout is added to the
         * root, which must be a ViewGroup; 0 skips either.
         */
        open fun inflateLayouts() {
            if (getLayoutResId() != 0) {
                View.inflate(
                    itemView.context,
                    getLayoutResId(),
                    container
                )
            }
            if (getExtraLayoutId() != 0) {
                View.inflate(
                    itemView.context,
                    getExtraLayoutId(),
                    itemView as ViewGroup
                )
            }
        }


        open fun onRootBound(root: View) {}
        open fun getExtraLayoutId(): Int = 0
        open fun onLoadCompleted() {}
        open fun finishLoad() {

        }

        /**
         * Created before init runs, so imageView is resolved during construction. Every callback
         * except onResourceLoading calls finishLoad.
         */
        protected open val imageTarget : a6.d_2<ImageView, Bitmap> =
            object : a6.d_2<ImageView, Bitmap>(imageView) {

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    finishLoad()
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    finishLoad()
                }

                override fun onResourceLoading(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                    // Only loadUrlImage sets tag 2, so onLoadCompleted fires when a URL load
                    // starts.
                    if (imageView.getTag(R.id.l1) == 2) {
                        onLoadCompleted()
                    }
                }

                override fun onDestroy() {
                    finishLoad()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: b6.d_2<in Bitmap>?,
                ) {
                    imageView.setImageBitmap(resource)
                    finishLoad()
                }
            }

        init {
            inflateLayouts()
        }

        /**
         * Tag 3 marks a drawable-resource load. When isValidContext fails, nothing is requested
         * and imageTarget gets no callback.
         */
        open fun loadDrawableRes(imageView: ImageView) {
            imageView.setTag(R.id.l1, 3)
            (if (isValidContext(imageView.context)) Glide.with(imageView) else null)?.asBitmap()
                ?.f()?.load(menuBean?.iconRes)?.into(
                    imageTarget
                )
        }

        open fun loadBitmapImage(imageView: ImageView) {
            imageView.setTag(R.id.l1, 1)
            (if (isValidContext(imageView.context)) Glide.with(imageView) else null)?.asBitmap()
                ?.load(menuBean?.selectedIconRes)?.into(
                    imageTarget
                )
        }

        /**
         * A null item or placeholderRes gives 0 as the placeholder.
         */
        open fun loadUrlImage(imageView: ImageView) {
            imageView.setTag(R.id.l1, 2)
            (if (isValidContext(imageView.context)) Glide.with(imageView) else null)?.asBitmap()?.f()
                ?.p0(menuBean?.placeholderRes ?: 0)?.load(
                    menuBean?.iconUrl
                )?.into(
                    imageTarget
                )
        }


        private fun loadImage(imageView: ImageView) {
            // A null, empty or blank iconUrl falls back to the icon resource.
            if (menuBean?.iconUrl.isNullOrBlank()) {
                loadDrawableRes(imageView)
            } else {
                loadUrlImage(imageView)
            }
        }

        fun bind(click: (Int) -> Unit, menuBean: FriendRelationFormatter) {
            this.menuBean = menuBean
            itemView.setOnClickListener {
                // The position is read at tap time, so it follows moves made after binding.
                click.invoke(bindingAdapterPosition)
            }
            // The selected icon needs both isSelected and a nonzero selectedIconRes; isSelected
            // true with selectedIconRes 0 still loads the normal icon.
            if (menuBean.selectedIconRes == 0 || !menuBean.isSelected){
                loadImage(imageView)
            } else {
                loadBitmapImage(imageView)
            }
            onRootBound(itemView)
        }
    }
}
