/*
 * Wraps the communities layout under a LinearLayout root and exposes seven children as typed final
 * fields: a see-all label, a community card with avatar, name, description and join label, and a
 * RecyclerView list. Only the three-argument inflate exists, so callers pass a parent, which may
 * be null, and the attach flag. bind looks up the children in a fixed order, then either builds
 * the binding or throws naming the first id that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.view_sm_communities: the popular communities after a recording (SMCommunitiesView). */
public final class ViewSmCommunitiesBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvSeeAll;
  @NonNull
  public final LinearLayout clCommunityCard;
  @NonNull
  public final ImageView ivCommunityAvatar;
  @NonNull
  public final TextView tvCommunityName;
  @NonNull
  public final TextView tvCommunityDesc;
  @NonNull
  public final TextView tvJoinNew;
  @NonNull
  public final RecyclerView rvCommunities;

  private ViewSmCommunitiesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSeeAll, @NonNull LinearLayout clCommunityCard, @NonNull ImageView ivCommunityAvatar, @NonNull TextView tvCommunityName, @NonNull TextView tvCommunityDesc, @NonNull TextView tvJoinNew, @NonNull RecyclerView rvCommunities) {
    this.rootView = rootView;
    this.tvSeeAll = tvSeeAll;
    this.clCommunityCard = clCommunityCard;
    this.ivCommunityAvatar = ivCommunityAvatar;
    this.tvCommunityName = tvCommunityName;
    this.tvCommunityDesc = tvCommunityDesc;
    this.tvJoinNew = tvJoinNew;
    this.rvCommunities = rvCommunities;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmCommunitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null when attachToParent is false; here it only supplies layout params to
    // root, and attaching happens below.
    View root = inflater.inflate(R.layout.view_sm_communities, parent, false);
    // Calling with attachToParent true and a null parent fails on addView, so a parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmCommunitiesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that could not be
    // found.
    int id;
    missingId: {
      id = R.id.sm_communities_see_all;
      // findChildViewById returns null when no view with this id is found under rootView, and that
      // null sends control out of the block.
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }
      id = R.id.sm_communities_card;
      LinearLayout clCommunityCard = ViewBindings.findChildViewById(rootView, id);
      if (clCommunityCard == null) {
        break missingId;
      }
      id = R.id.sm_communities_avatar;
      ImageView ivCommunityAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityAvatar == null) {
        break missingId;
      }
      id = R.id.sm_communities_name;
      TextView tvCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityName == null) {
        break missingId;
      }
      id = R.id.sm_communities_desc;
      TextView tvCommunityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityDesc == null) {
        break missingId;
      }
      id = R.id.sm_communities_join;
      TextView tvJoinNew = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinNew == null) {
        break missingId;
      }
      id = R.id.sm_communities_list;
      RecyclerView rvCommunities = ViewBindings.findChildViewById(rootView, id);
      if (rvCommunities == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ViewSmCommunitiesBinding((LinearLayout) rootView, tvSeeAll, clCommunityCard, ivCommunityAvatar, tvCommunityName, tvCommunityDesc, tvJoinNew, rvCommunities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If the see-all label is present but the card is absent, the search stops at
    // sm_communities_card and the message ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
