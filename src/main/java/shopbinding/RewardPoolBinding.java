/*
 * Binds the reward_pool layout: a FrameLayout root that holds a reward icon image, a name text and
 * a star level image. inflate builds the layout and passes its root to bind. bind looks up each
 * child by id and returns a binding whose public fields point at those views. If a child is not
 * found, it throws an exception that names the first missing id.
 */
package shopbinding;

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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.reward_pool.
 */
public final class RewardPoolBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgRewardIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView starLevel;

  private RewardPoolBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgRewardIcon, @NonNull TextView name, @NonNull ImageView starLevel) {
    this.rootView = rootView;
    this.imgRewardIcon = imgRewardIcon;
    this.name = name;
    this.starLevel = starLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardPoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardPoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent with attachToRoot false, so the parent only supplies the root's
    // layout params. The root is then added by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.reward_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardPoolBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block lets the exception name
    // the view that was not found. For example, a layout without name fails with R.id.name after
    // the icon was found.
    missingId: {
      id = R.id.img_reward_icon;
      ImageView imgRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.star_level;
      ImageView starLevel = ViewBindings.findChildViewById(rootView, id);
      if (starLevel == null) {
        break missingId;
      }

      return new RewardPoolBinding((FrameLayout) rootView, imgRewardIcon, name, starLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
