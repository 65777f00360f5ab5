/*
 * Wraps an inflated dialog layout with a FrameLayout root and gives typed access to its Lottie
 * animation view and its close image. Instances come only from the static factories. Either
 * inflate overload inflates the layout and passes the root to bind. bind looks up both children by
 * ID and throws a NullPointerException naming the first one it cannot find.
 */
package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.match_game_match_dialog.
 */
public final class MatchGameMatchDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView closeButton;

  private MatchGameMatchDialogBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView animationView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchGameMatchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into layout params, and the
    // returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchGameMatchDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout params, while any attaching is
    // left to addView below. A true attachToParent with a null parent fails at that addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.match_game_match_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchGameMatchDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and falls through to the throw, with
    // id still holding the failed lookup's ID.
    missingId: {

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }


      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }


      return new MatchGameMatchDialogBinding((FrameLayout) rootView, animationView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
