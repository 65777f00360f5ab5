/*
 * Wraps the match room dialog layout in an object named Observable2: an avatar image, a Lottie
 * animation view, a close image and a description text, all found by id under a LinearLayout root.
 * Both inflate methods end in bind, the only builder of instances. bind looks the views up in a
 * fixed order, stops at the first missing one, and throws a NullPointerException naming its id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.match_room_dialog. */
public final class Observable2 implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarView;

  /**
   * The binding only holds the animation view; loading and playing an animation is left to whoever
   * uses this binding.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView descView;

  private Observable2(@NonNull LinearLayout rootView, @NonNull ImageView avatarView, @NonNull LottieAnimationView animationView, @NonNull ImageView closeView, @NonNull TextView descView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.animationView = animationView;
    this.closeView = closeView;
    this.descView = descView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment; the returned root is not placed in any view
   * group.
   */
  @NonNull
  public static Observable2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the dialog layout's own root is returned and bound. A true
   * attachToParent needs a non-null parent for addView.
   */
  @NonNull
  public static Observable2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.match_room_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Observable2 bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to it, so the throw after the
    // block names the view. Example: a missing close_view leaves id equal to R.id.close_view.
    missingId: {
      id = R.id.avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.animation_view;
      // The result is cast to LottieAnimationView at this assignment, so a view of another class
      // with this id throws ClassCastException here.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must be a LinearLayout for this
      // cast.
      return new Observable2((LinearLayout) rootView, avatarView, animationView, closeView, descView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
