/*
 * Shows recommended artists in item_artist_recommend rows, each with an avatar and a name. Tapping
 * a row sends a search report and opens the artist page. Avatar loading goes through loadAvatar.
 * Whether it is called depends on whether the context is an SMBaseActivity and, if so, on what its
 * isValidActivity() returns.
 */
package app.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.bean.local.RecommendArtistBean;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.view.viewHolder.ArtistRecommendViewHolder;

import adapter2.BaseItemAdapter;
import getHeaderView.SearchReporter;
import imageloader.ImageLoader;

public class RecommendArtistAdapter extends BaseItemAdapter<RecommendArtistBean> {

    public RecommendArtistAdapter(Context context) {
        super(context);
    }

    /**
     * Does nothing when the bean or the context is null. Otherwise it loads profileImage with
     * singer_place_holder as both the loading image and the error image.
     */
    private void loadAvatar(RecommendArtistBean recommendArtistBean, ImageView headIv) {
        if (recommendArtistBean != null && null != context) {
            ImageLoader.with(context)
                    .load(recommendArtistBean.profileImage)
                    .withDefaults()
                    .error(R.drawable.singer_place_holder)
                    .placeholder(R.drawable.singer_place_holder)
                    .into(headIv);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArtistRecommendViewHolder artistRecommendViewHolder = (ArtistRecommendViewHolder) holder;
        final RecommendArtistBean recommendArtistBean = getItems().get(position);
        // A context that is not an SMBaseActivity always loads the avatar. For an SMBaseActivity,
        // the call is decided by isValidActivity().
        if(context instanceof SMBaseActivity) {
            if(!((SMBaseActivity) context).isValidActivity()) {
                loadAvatar(recommendArtistBean, artistRecommendViewHolder.headIv);
            }
        } else {
            loadAvatar(recommendArtistBean, artistRecommendViewHolder.headIv);
        }
        artistRecommendViewHolder.nameTv.setText(recommendArtistBean.name);
        artistRecommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      // The page and source are fixed literals and the
                                                                      // position is always -1, so the tapped row's
                                                                      // position is not reported.
                                                                      SearchReporter.report("library:artist_detail","library:artist_search_history", -1);
                                                                      ActivityUtils.openArtistPage(context, recommendArtistBean.name, recommendArtistBean.id, 0);
                                                                  }
                                                              }
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_recommend, parent, false);
        return new ArtistRecommendViewHolder(view);
    }

}
