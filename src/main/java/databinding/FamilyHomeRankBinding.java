/*
 * Wraps the ranking page's layout: a LinearLayout root holding a back button and a frame that
 * receives a fragment. inflate builds the tree and hands it to bind. bind looks up both children
 * by id, back button first, and returns a binding or throws naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_home_rank. The family ranking page (FamilyHomeRankActivity): back button and the rank fragment's container.
 */
public final class FamilyHomeRankBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imbBack;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FamilyHomeRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView imbBack, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.imbBack = imbBack;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent only for layout params; with attachToParent true the parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.family_home_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeRankBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so after a break the message names the missing view, e.g.
    // R.id.fragment_container if only the back button was found.
    int id;
    missingId: {
      id = R.id.imb_back;
      ImageView imbBack = ViewBindings.findChildViewById(rootView, id);
      if (imbBack == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FamilyHomeRankBinding((LinearLayout) rootView, imbBack, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
