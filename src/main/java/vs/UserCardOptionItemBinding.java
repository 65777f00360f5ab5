/*
 * Binds the single required child, the option image, of the user card option layout under a
 * FrameLayout root. This class offers only the inflate that takes a parent and an attach flag.
 */
package vs;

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
 * Holds the views of R.layout.user_card_option_item.
 */
public final class UserCardOptionItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivOption;

  private UserCardOptionItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivOption) {
    this.rootView = rootView;
    this.ivOption = ivOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCardOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's own root comes back for bind. A true attachToParent then
    // adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.user_card_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCardOptionItemBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: a failed lookup throws right away, naming the
    // id.
    int id = R.id.iv_option;
    ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
    if (ivOption == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting to FrameLayout fails with ClassCastException if rootView is some other class.
    return new UserCardOptionItemBinding((FrameLayout) rootView, ivOption);
  }
}
