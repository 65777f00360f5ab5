/*
 * Binds a number input and cancel and confirm texts from an inflated gift-input layout. inflate
 * creates the tree and bind resolves et_number, btn_cancel and btn_confirm in that order, throwing
 * for the first one missing. Only a complete set of three reaches the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_gift_input. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogGiftInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNumber;

  /**
   * Despite its name this field is typed TextView, so only TextView methods are available to
   * callers without a cast.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  private DialogGiftInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etNumber, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.etNumber = etNumber;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the caller attaches it and supplies layout params if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params for the root; the layout root itself is
    // returned and bound.
    View root = inflater.inflate(R.layout.dialog_gift_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftInputBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id is the first id whose lookup failed. For example, if et_number exists but
    // btn_cancel does not, the message names btn_cancel and btn_confirm is not searched.
    missingId: {
      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      // btn_cancel is also an id in the chat-skin layout, where it is a Button; the search is
      // scoped to this root, so the view found here is only checked against TextView.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException.
      return new DialogGiftInputBinding((LinearLayout) rootView, etNumber, btnCancel, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
