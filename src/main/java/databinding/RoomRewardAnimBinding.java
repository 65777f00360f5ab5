/*
 * Wraps the room reward animation layout: a RelativeLayout root with a PAG animation view, a
 * reward box image and two reward texts. inflate builds the tree and passes it to bind. bind finds
 * all four children in order, then either returns the wrapper or throws, naming the first missing
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.room_reward_anim.
 */
public final class RoomRewardAnimBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * The PAGView as found in the layout. Loading and playing any animation is up to the caller.
   */
  @NonNull
  public final PAGView animView;

  @NonNull
  public final ImageView rewardBox;

  @NonNull
  public final TextView rewardGetTitle;

  /**
   * A TextView, as is rewardGetTitle above, so bind requires both ids to resolve to TextView
   * instances.
   */
  @NonNull
  public final TextView rewardGet;

  private RoomRewardAnimBinding(@NonNull RelativeLayout rootView, @NonNull PAGView animView, @NonNull ImageView rewardBox, @NonNull TextView rewardGetTitle, @NonNull TextView rewardGet) {
    this.rootView = rootView;
    this.animView = animView;
    this.rewardBox = rewardBox;
    this.rewardGetTitle = rewardGetTitle;
    this.rewardGet = rewardGet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomRewardAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRewardAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false returns the layout's own RelativeLayout, not parent, so bind's cast applies to the
    // right view.
    View root = inflater.inflate(R.layout.room_reward_anim, parent, false);
    if (attachToParent) {
      // Attaches only on request. A null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomRewardAnimBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing id for the message.
    missingId: {
      id = R.id.anim_view;
      // The generic lookup casts to PAGView on assignment, so a view of another class with this id
      // throws ClassCastException instead of breaking.
      PAGView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.reward_box;
      ImageView rewardBox = ViewBindings.findChildViewById(rootView, id);
      if (rewardBox == null) {
        break missingId;
      }

      id = R.id.reward_get_title;
      TextView rewardGetTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardGetTitle == null) {
        break missingId;
      }

      id = R.id.reward_get;
      TextView rewardGet = ViewBindings.findChildViewById(rootView, id);
      if (rewardGet == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new RoomRewardAnimBinding((RelativeLayout) rootView, animView, rewardBox, rewardGetTitle, rewardGet);
    }
    // Uses the resource name of the first missing id, for example reward_box if anim_view was
    // found but reward_box was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
