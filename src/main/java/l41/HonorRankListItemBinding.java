/*
 * Gives typed access to the honor_rank_list_item layout: a FrameLayout root with one text view,
 * tvText. inflate inflates the layout and then calls bind, and bind throws a NullPointerException
 * naming the id when tv_text is not under the root, so a returned binding always holds both views.
 */
package l41;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.honor_rank_list_item.
 */
public final class HonorRankListItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvText;

  private HonorRankListItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HonorRankListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container, and with false nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HonorRankListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.honor_rank_list_item, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HonorRankListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so the exception below can name this view when it is not
      // found.
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type throws a
      // ClassCastException.
      return new HonorRankListItemBinding((FrameLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
