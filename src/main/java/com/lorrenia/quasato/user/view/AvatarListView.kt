/*
 * Shows avatar images as overlapping circles by giving ChainListView CircleImageView items and
 * binding each data string through Glide.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R

/**
 * 头像列表显示控件
 */
open class AvatarListView : ChainListView<CircleImageView, String> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * 描边的颜色
     */
    open fun getBorderColor(): Int = -1

    /**
     * Subclasses can override getBorderColor; the default -1 is the colour int 0xFFFFFFFF, opaque
     * white. This runs from the base constructor while it builds the items.
     */
    override fun createItemView(ctx: Context): CircleImageView {
        return CircleImageView(ctx)
            .also { view ->
                view.setBorderColor(getBorderColor())
                view.setBorderWidth(ResourceUtils.dpToPx(1f))
            }
    }

    override fun bindItemView(view: CircleImageView, data: String, dataIndex: Int) {
        // Returns without loading when isValid() is false for the view's context; otherwise the
        // string is handed to Glide as the load source, with the shared default avatar shown until
        // the image arrives.
        if (!view.context.isValid()) return
        (if (view.context.isValid()) Glide.with(view)
            else null
        )
            ?.load(data)
            ?.centerCrop()
            ?.dontAnimate()
            ?.placeholder(R.drawable.avatar_default)
            ?.into(view)
    }
}
