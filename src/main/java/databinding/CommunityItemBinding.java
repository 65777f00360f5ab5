/*
 * Binds an avatar ImageView and two TextViews, name and join, inside a LinearLayout root. inflate
 * creates the view and optionally adds it to a parent, and bind resolves the three ids before the
 * private constructor runs, throwing for the first missing one.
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

/** Holds the views of R.layout.community_item: one community of the popular communities grid (SMCommunitiesComponent). */
public final class CommunityItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivCommunityAvatar;
  @NonNull
  public final TextView tvCommunityName;
  @NonNull
  public final TextView tvJoin;

  private CommunityItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCommunityAvatar, @NonNull TextView tvCommunityName, @NonNull TextView tvJoin) {
    this.rootView = rootView;
    this.ivCommunityAvatar = ivCommunityAvatar;
    this.tvCommunityName = tvCommunityName;
    this.tvJoin = tvJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.community_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the ids: this field comes from community_item_avatar and the next
      // two from community_item_name and community_item_join, so a missing-view message names
      // those ids.
      id = R.id.community_item_avatar;
      ImageView ivCommunityAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityAvatar == null) {
        break missingId;
      }
      id = R.id.community_item_name;
      TextView tvCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityName == null) {
        break missingId;
      }
      id = R.id.community_item_join;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root element fails with
      // ClassCastException.
      return new CommunityItemBinding((LinearLayout) rootView, ivCommunityAvatar, tvCommunityName, tvJoin);
    }
    // Example: a layout without community_item_join throws with a message ending in
    // ":id/community_item_join", not "tvJoin".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
