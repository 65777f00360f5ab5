/*
 * Binds a two-button layout, a submit text and a cancel text, to typed fields. inflate builds the
 * tree and bind checks both children, submit first and cancel second, before constructing the
 * object. Neither field is null on a returned instance.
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
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.dialog_family_join. The family invitation's confirm dialog of the family home page.
 */
public final class DialogFamilyJoinBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvCancel;

  private DialogFamilyJoinBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubmit, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvSubmit = tvSubmit;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is attached below, and only on
    // request.
    View root = inflater.inflate(R.layout.dialog_family_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyJoinBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, after a break, it names the first view not
    // found: if tv_submit is missing, tv_cancel is never looked up and the message names
    // tv_submit.
    missingId: {
      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition of bind.
      return new DialogFamilyJoinBinding((LinearLayout) rootView, tvSubmit, tvCancel);
    }
    // The resource name, not the raw int, goes into the message so the failing layout id is
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
