/*
 * Binds a list of Artist items into rows inflated from item_artist_list, showing an optional
 * letter tag, the artist name and a profile image, and opening the artist page on tap. The base
 * adapter supplies the item list and the context. getItemCount reports the list size and
 * onCreateViewHolder builds an ArtistViewHolder. onBindViewHolder casts the holder back to
 * ArtistViewHolder, so both methods must keep using that same holder type.
 */
package app.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.bean.Artist;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.view.viewHolder.ArtistViewHolder;

import adapter2.BaseItemAdapter;
import imageloader.ImageLoader;

public class ArtistAdapter extends BaseItemAdapter<Artist> {

    public ArtistAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Artist artist = getItems().get(position);

        ArtistViewHolder artistViewHolder = (ArtistViewHolder) holder;

        // showTag decides whether this row carries the section tag. When it is false the tag is
        // INVISIBLE rather than GONE, so it still takes up its space and names stay aligned across
        // rows.
        if (artist.showTag) {
            artistViewHolder.tag.setVisibility(View.VISIBLE);
            // A first letter of "!" marks the hot group, which shows an icon drawable instead of a
            // letter. The letter branch clears the drawable so that a recycled holder which last
            // showed the hot icon does not keep it beside a letter.
            if("!".equals(artist.getFirstLetter())) {
                artistViewHolder.tag.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtils.getDrawable(R.drawable.icon_artist_hot_label),
                        null, null, null);
            } else{
                artistViewHolder.tag.setText(artist.getFirstLetter());
                artistViewHolder.tag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            artistViewHolder.tag.setVisibility(View.INVISIBLE);
        }

        artistViewHolder.name.setText(artist.name);
        // Placeholder and error both use singer_place_holder, so a missing or failing profileImage
        // still shows the default avatar.
        ImageLoader.with(context)
                .load(artist.profileImage)
                .withDefaults()
                .placeholder(R.drawable.singer_place_holder)
                .error(R.drawable.singer_place_holder)
                .into(artistViewHolder.head);

        // The listener is set again on every bind so that it captures this row's artist rather
        // than the one the recycled holder last showed.
        artistViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             ActivityUtils.openArtistPage(context, artist.name, artist.id, 0);
                                                         }
                                                     }
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_list, parent, false);
        return new ArtistViewHolder(view);
    }

}
