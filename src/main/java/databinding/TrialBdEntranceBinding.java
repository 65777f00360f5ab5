/*
 * Binds the trial_bd_entrance layout: a LinearLayout root with a left icon, a text and a right
 * icon. inflate inflates detached, attaches on request and calls bind. bind checks the three
 * children left to right and throws a NullPointerException naming the first missing one. The root
 * is exposed both by getRoot and as rootEntrance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.trial_bd_entrance: the floating trial entrance (TrialBdEntranceView). */
public final class TrialBdEntranceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  /**
   * The root itself, cast in bind, not a separate child view.
   */
  @NonNull
  public final LinearLayout rootEntrance;
  @NonNull
  public final ImageView ivIconLeft;
  @NonNull
  public final TextView tvText;
  @NonNull
  public final ImageView ivIconRight;

  private TrialBdEntranceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootEntrance,
      @NonNull ImageView ivIconLeft, @NonNull TextView tvText, @NonNull ImageView ivIconRight) {
    this.rootView = rootView;
    this.rootEntrance = rootEntrance;
    this.ivIconLeft = ivIconLeft;
    this.tvText = tvText;
    this.ivIconRight = ivIconRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialBdEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trial_bd_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialBdEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root of the wrong type throws ClassCastException before any child is
      // looked up.
      LinearLayout rootEntrance = (LinearLayout) rootView;
      // For example, if the left icon is found but trial_bd_entrance_text is not, id holds the
      // text's ID when the break jumps out, and the message names that one.
      id = R.id.trial_bd_entrance_icon_left;
      ImageView ivIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLeft == null) {
        break missingId;
      }
      id = R.id.trial_bd_entrance_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }
      id = R.id.trial_bd_entrance_icon_right;
      ImageView ivIconRight = ViewBindings.findChildViewById(rootView, id);
      if (ivIconRight == null) {
        break missingId;
      }

      // rootView and rootEntrance receive the same object.
      return new TrialBdEntranceBinding((LinearLayout) rootView, rootEntrance, ivIconLeft, tvText,
          ivIconRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
