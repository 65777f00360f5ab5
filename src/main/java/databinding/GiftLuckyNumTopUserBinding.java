/*
 * Binds one top-user slot layout: a crown image, a rank text and a round avatar image over a
 * FrameLayout root. Either inflate overload creates the tree and delegates to bind. bind looks the
 * three children up in crown, rank, avatar order and builds the instance only when all are
 * present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.hdodenhof.circleimageview.CircleImageView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.gift_lucky_num_top_user.
 */
public final class GiftLuckyNumTopUserBinding implements ViewBinding {

  /**
   * Holds the view passed to bind after a FrameLayout cast; a root of another type makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final CircleImageView ivAvatar;

  private GiftLuckyNumTopUserBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCrown, @NonNull TextView tvRank, @NonNull CircleImageView ivAvatar) {
    this.rootView = rootView;
    this.ivCrown = ivCrown;
    this.tvRank = tvRank;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftLuckyNumTopUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftLuckyNumTopUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_lucky_num_top_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftLuckyNumTopUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_crown;
      // findChildViewById searches under each direct child of the root in child order and returns
      // the first match. The root itself is never matched, and a duplicated id resolves to the
      // earliest child subtree that holds it.
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      return new GiftLuckyNumTopUserBinding((FrameLayout) rootView, ivCrown, tvRank, ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name, so a crash log shows which entry the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
