package com.lorrenia.quasato.newsing

import android.content.Context
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.BaseSongBinder
import page.PageNameProvider

/**
 * The sing lists' song row ([BaseSongBinder]) on a page named [pageName] (opened from [sourceName]);
 * the first showing of each row goes to [onItemShow] with its position.
 */
class NewSingSongBinder(
    context: Context,
    listener: BaseSingBinder.ItemClickListener?,
    pageName: String,
    sourceName: String,
    isJoinSingBtnAb: Boolean = false,
    fromWhere: Int = 0,
    private val onItemShow: ((Int, SongBean) -> Unit)? = null,
) : BaseSongBinder(context, listener, object : PageNameProvider {
    override fun getCurrentPageName(): String = pageName
    override fun getSourceName(): String = sourceName
}) {
    override fun onItemShown(item: SongBean, holder: ViewHolder) {
        onItemShow?.invoke(holder.bindingAdapterPosition, item)
    }
}
