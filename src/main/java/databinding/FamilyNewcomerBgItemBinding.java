/*
 * Wraps one background item of the newcomer card editor: a FrameLayout root holding the background
 * image and a view marking selection. inflate builds the tree and passes it to bind. bind looks up
 * bg_image and then select_view, then returns a binding or throws with the first id not found.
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
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_newcomer_bg_item. A background of the newcomer card's editor (FamilyNewcomerBgComponent): the image and its selection mark.
 */
public final class FamilyNewcomerBgItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImage;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View selectView;

  private FamilyNewcomerBgItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImage, @NonNull View selectView) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNewcomerBgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNewcomerBgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null,
    // as addView is called on it.
    View root = inflater.inflate(R.layout.family_newcomer_bg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNewcomerBgItemBinding bind(@NonNull View rootView) {
    // After a break this holds the failing id; e.g. if only bg_image exists, it is
    // R.id.select_view.
    int id;
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.select_view;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // Built only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new FamilyNewcomerBgItemBinding((FrameLayout) rootView, bgImage, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
