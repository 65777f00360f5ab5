/*
 * Binds the recommended-record card: bind resolves two click areas, two images and four text views
 * beneath the root and stores them unchanged. Unlike most sibling bindings, the root is typed as a
 * plain View and not cast, so any root class is accepted. The two click-area fields are separate
 * objects from ivCover and ivAvatar, so a listener set on one is not on the other.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_sing_recommend_record.
 */
public final class ItemSingRecommendRecordBinding implements ViewBinding {

  /**
   * Typed as View because bind passes the root through without a cast.
   */
  @NonNull
  private final View rootView;

  /**
   * Bound as a View with no narrower type, so only View methods are available without a cast.
   */
  @NonNull
  public final View avatarClickArea;

  @NonNull
  public final View coverClickArea;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvJoinCount;

  private ItemSingRecommendRecordBinding(@NonNull View rootView, @NonNull View avatarClickArea, @NonNull View coverClickArea, @NonNull ImageView ivCover, @NonNull ImageView ivAvatar, @NonNull TextView tvUserName, @NonNull TextView tvDesc, @NonNull TextView tvSongName, @NonNull TextView tvJoinCount) {
    this.rootView = rootView;
    this.avatarClickArea = avatarClickArea;
    this.coverClickArea = coverClickArea;
    this.ivCover = ivCover;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.tvDesc = tvDesc;
    this.tvSongName = tvSongName;
    this.tvJoinCount = tvJoinCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingRecommendRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingRecommendRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so the returned view is the card root. Attaching is a separate step.
    View root = inflater.inflate(R.layout.item_sing_recommend_record, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingRecommendRecordBinding bind(@NonNull View rootView) {
    // Remembers the id under lookup for the error path.
    int id;
    missingId: {
      // The eight lookups run in field order, and the first one to return null ends the block and
      // is the one reported.
      id = R.id.avatar_click_area;
      View avatarClickArea = ViewBindings.findChildViewById(rootView, id);
      if (avatarClickArea == null) {
        break missingId;
      }

      id = R.id.cover_click_area;
      View coverClickArea = ViewBindings.findChildViewById(rootView, id);
      if (coverClickArea == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and a root that isn't a ViewGroup makes every lookup return null.
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_join_count;
      TextView tvJoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinCount == null) {
        break missingId;
      }

      // There is no cast on the root, so the only way bind fails is a missing child.
      return new ItemSingRecommendRecordBinding(rootView, avatarClickArea, coverClickArea, ivCover, ivAvatar, tvUserName, tvDesc, tvSongName, tvJoinCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports tv_join_count, for example, when the seven earlier views exist but it does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
