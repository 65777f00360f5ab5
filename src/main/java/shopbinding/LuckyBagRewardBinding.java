/*
 * Gives typed access to the lucky_bag_reward layout's cover image and star level image under its
 * FrameLayout root. A caller inflates through inflate, which passes the new root to bind, or calls
 * bind on a root it already has. bind finds both views by id or throws, so a built binding never
 * holds a null view.
 */
package shopbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.lucky_bag_reward.
 */
public final class LuckyBagRewardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLuckyBagRewardCover;

  @NonNull
  public final ImageView starLevel;

  private LuckyBagRewardBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLuckyBagRewardCover, @NonNull ImageView starLevel) {
    this.rootView = rootView;
    this.imgLuckyBagRewardCover = imgLuckyBagRewardCover;
    this.starLevel = starLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LuckyBagRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckyBagRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout's root is inflated on its own and only then added to parent, so bind receives
    // that root and not the parent.
    View root = inflater.inflate(R.layout.lucky_bag_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyBagRewardBinding bind(@NonNull View rootView) {
    int id;
    // The cover is looked up first, then the star level; the first one missing leaves its id in id
    // for the error message.
    missingId: {
      id = R.id.img_lucky_bag_reward_cover;
      ImageView imgLuckyBagRewardCover = ViewBindings.findChildViewById(rootView, id);
      if (imgLuckyBagRewardCover == null) {
        break missingId;
      }

      id = R.id.star_level;
      ImageView starLevel = ViewBindings.findChildViewById(rootView, id);
      if (starLevel == null) {
        break missingId;
      }

      // rootView must be this layout's root, since a root that is not a FrameLayout fails this
      // cast.
      return new LuckyBagRewardBinding((FrameLayout) rootView, imgLuckyBagRewardCover, starLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
