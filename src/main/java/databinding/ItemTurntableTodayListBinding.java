/*
 * Inflates or wraps the item_turntable_today_list layout and exposes its single TextView, found by
 * tv_content, under a FrameLayout root. inflate has only the form that takes a parent and an
 * attach flag, and it always passes through bind. bind throws when tv_content is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_turntable_today_list.
 */
public final class ItemTurntableTodayListBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ItemTurntableTodayListBinding(@NonNull FrameLayout rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTurntableTodayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps layout params from parent; the explicit addView
    // below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_turntable_today_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTurntableTodayListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is needed, so a failed lookup can only report tv_content.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new ItemTurntableTodayListBinding((FrameLayout) rootView, tvContent);
    }
    // Looks up the id's name in the root's resources for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
