/*
 * Shows album photos as center-cropped images and opens a photo viewer when one is tapped.
 * createViewHolder inflates each row and keeps the parent's context, which openPhoto later passes
 * on together with the full photo list. Binding loads the photo's cloud URL with a placeholder and
 * rewrites the photo's albumId before attaching the click handler.
 */
package app.profile.tab

import adapter.ViewHolderDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.util.ActivityUtils
import image.ImageLoader

class PersonalImageAdapter(private val photoList: List<UserAlbum.UserAlbumPhoto>) : ViewHolderDelegate<PersonalImageAdapter.PersonalImageViewHolder, UserAlbum.UserAlbumPhoto>() {

    /**
     * Set only in createViewHolder, so it stays null until the first row is created; openPhoto
     * relies on it being set by then.
     */
    private var context: Context? = null

    override fun createViewHolder(viewGroup: ViewGroup): PersonalImageViewHolder {
        context = viewGroup.context
        return PersonalImageViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_profile_tab_personal_image, viewGroup, false))
    }

    override fun onBindViewHolder2(holder: PersonalImageViewHolder, model: UserAlbum.UserAlbumPhoto) {
        ImageLoader
            .with(holder.itemView.context)
            .load(model.cloudUrl)
            .placeholder(R.drawable.item_profile_tab_album_bg)
            .centerCrop()
            .into(holder.personalImage)
        // Overwrites albumId with the holder's adapter position as text, e.g. "3" for the fourth
        // row, so the shared list later handed to openPhoto carries these rewritten values.
        model.albumId = holder.adapterPosition.toString()
        holder.personalImage.setOnClickListener { openPhoto(model, it) }
    }

    private fun openPhoto(model: UserAlbum.UserAlbumPhoto, view: View) {
        // Passes the whole photoList along with the tapped photo rather than just the single item.
        ActivityUtils.openAlbumPhoto(context, this.photoList, model)
    }

    class PersonalImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val personalImage: ImageView by bindView(R.id.iv_profile_tab_detail_personal)
    }
}
