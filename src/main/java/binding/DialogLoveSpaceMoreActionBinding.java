/*
 * Binds R.layout.dialog_love_space_more_action, a LinearLayout root with two action text rows and
 * a cancel row. inflate creates the tree and calls bind. bind finds action1, action2 and
 * cancel_btn in that order and throws NullPointerException naming the first missing id.
 */
package binding;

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

/**
 * Holds the views of R.layout.dialog_love_space_more_action.
 */
public final class DialogLoveSpaceMoreActionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action1;

  @NonNull
  public final TextView action2;

  @NonNull
  public final TextView cancelBtn;

  private DialogLoveSpaceMoreActionBinding(@NonNull LinearLayout rootView, @NonNull TextView action1, @NonNull TextView action2, @NonNull TextView cancelBtn) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action2 = action2;
    this.cancelBtn = cancelBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoveSpaceMoreActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoveSpaceMoreActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false so the call returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.dialog_love_space_more_action, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoveSpaceMoreActionBinding bind(@NonNull View rootView) {
    int id;
    // The throw after this block is reached only by a break, with id at the view that was missing;
    // for example, a missing action2 stops the lookups before cancel_btn.
    missingId: {
      id = R.id.action1;
      TextView action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action2;
      TextView action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogLoveSpaceMoreActionBinding((LinearLayout) rootView, action1, action2, cancelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
