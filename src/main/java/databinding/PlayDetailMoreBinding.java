/*
 * Holds references to the item container and the button of the panel. inflate builds the layout
 * from play_detail_more and passes it to bind. bind resolves both views by id and hands them, with
 * the unchanged root, to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.play_detail_more: a recording's "more" panel (PlayDetailMoreView). */
public final class PlayDetailMoreBinding implements ViewBinding {

  @NonNull
  private final View rootView;
  @NonNull
  public final LinearLayout itemContainer;
  @NonNull
  public final TextView moreButton;

  private PlayDetailMoreBinding(@NonNull View rootView, @NonNull LinearLayout itemContainer,
      @NonNull TextView moreButton) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDetailMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No one-argument inflate exists here, so callers always pass parent and attachToParent. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.play_detail_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDetailMoreBinding bind(@NonNull View rootView) {
    int id;
    // play_detail_more_items is searched first. When it is missing, the button is never looked up
    // and its id is not reported.
    missingId: {
      id = R.id.play_detail_more_items;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }
      id = R.id.play_detail_more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // The root stays a plain View, so no root type is enforced.
      return new PlayDetailMoreBinding(rootView, itemContainer, moreButton);
    }
    // The thrown message names the missing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
