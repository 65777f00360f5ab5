/*
 * Binds the two cover images and the PagPlayerLayout inside a FrameLayout player area. The binding
 * is created either by inflate, which inflates player_area and calls bind, or by bind alone on an
 * existing view. bind looks up three ids in turn and either returns the binding or throws on the
 * first missing one.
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
import com.lorrenia.quasato.pag.PagPlayerLayout;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.player_area: a mix feed play card's player area: the audio card's cover and the template card's cover. */
public final class PlayerAreaBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final PagPlayerLayout pagPlayerLayout;

  private PlayerAreaBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImage, @NonNull ImageView coverView,
      @NonNull PagPlayerLayout pagPlayerLayout) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.coverView = coverView;
    this.pagPlayerLayout = pagPlayerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.player_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAreaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cover_image, cover_view, pag_player_layout. A layout with only the last one
    // missing still passes the first two checks, then leaves the block with id set to
    // pag_player_layout.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.cover_view;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is assigned to PagPlayerLayout without a
      // written cast. A view of another class under this id fails with a ClassCastException at
      // this assignment rather than returning null.
      id = R.id.pag_player_layout;
      PagPlayerLayout pagPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagPlayerLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PlayerAreaBinding((FrameLayout) rootView, coverImage, coverView, pagPlayerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
