/*
 * Holds one favorite tile: bind fills the text view with the bean's label, resolved as a string
 * resource, and loads its image asset as a bitmap with 12dp rounded corners, showing the song
 * placeholder while loading or on error.
 */
package dormevio

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.ChooseFavoriteBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setPadding
import imageloader.ImageLoader

class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val imgFavoritePhoto: AppCompatImageView by bindView(R.id.ic_favorite_bg)
    private val tvFavoriteField: AppCompatTextView by bindView(R.id.tv_favorite_field)
    /**
     * Half of what is left of the screen width after taking away 49dp, so two tiles fit side by
     * side; for example, a 1080px screen at 3x density gives (1080 - 147) / 2 = 466px in integer
     * math.
     */
    private val itemWidth = (ScreenUtils.screenWidth() - ResourceUtils.dp(49)) / 2


    fun bind(item: ChooseFavoriteBean) {
        tvFavoriteField.text = ResourceUtils.getString(item.favoriteField)
        imgFavoritePhoto.setPadding(itemWidth, itemWidth / 2)
        ImageLoader.with(itemView.context)
            .asBitmap()
            .load(item.imgFavoriteAssets)
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .transform(y_2(DensityUtils.dp(12f)))
            .into(imgFavoritePhoto)
    }
}
