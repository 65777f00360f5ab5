/*
 * Wraps the singing_king_box_open_no_get_dialog layout, a FrameLayout root whose close and confirm
 * controls are both TextViews. Callers can use one of the inflate methods, which inflate without
 * attaching and then call bind. They can also call bind on an existing root. bind checks
 * close_button before confirm_button and throws for the first one that is absent.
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
 * Holds the views of R.layout.singing_king_box_open_no_get_dialog.
 */
public final class SingingKingBoxOpenNoGetDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView confirmButton;

  private SingingKingBoxOpenNoGetDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView closeButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingingKingBoxOpenNoGetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingingKingBoxOpenNoGetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.singing_king_box_open_no_get_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingingKingBoxOpenNoGetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing close_button ends the search at once, so confirm_button is never looked up and
      // only close_button appears in the message.
      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new SingingKingBoxOpenNoGetDialogBinding((FrameLayout) rootView, closeButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
