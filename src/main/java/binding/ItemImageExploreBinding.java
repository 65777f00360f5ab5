/*
 * Binds the image explore item layout, a FrameLayout root with cover, remove and play views, found
 * by bind and held on final fields. inflate creates the tree, optionally attaches it, then
 * delegates to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.PartRoundCornerImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_image_explore.
 */
public final class ItemImageExploreBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up with type PartRoundCornerImageView, so the view under R.id.cover must be that class,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PartRoundCornerImageView cover;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final ImageView play;

  private ItemImageExploreBinding(@NonNull FrameLayout rootView, @NonNull PartRoundCornerImageView cover, @NonNull ImageView remove, @NonNull ImageView play) {
    this.rootView = rootView;
    this.cover = cover;
    this.remove = remove;
    this.play = play;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is unattached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageExploreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cover, remove, play. The first null leaves the block with id still set to that
    // view's ID, so a missing remove is reported even if play is missing too.
    missingId: {
      id = R.id.cover;
      PartRoundCornerImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      return new ItemImageExploreBinding((FrameLayout) rootView, cover, remove, play);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
