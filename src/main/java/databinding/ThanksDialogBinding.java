/*
 * Binds the thanks dialog of R.layout.ai_tuner_thanks_dialog: a LinearLayout root, a PAGView from
 * the libpag library and a confirm TextView. Its types are written fully qualified instead of
 * imported. inflate creates the root without attaching, adds it if asked, and calls bind. bind
 * then resolves the PAG view and the confirm text in that order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.ai_tuner_thanks_dialog (the thanks after an AI tuner feedback: its animation and OK).
 */
public final class ThanksDialogBinding implements ViewBinding {

  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final org.libpag.PAGView pagView;

  @NonNull
  public final android.widget.TextView tvConfirm;

  private ThanksDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull org.libpag.PAGView pagView, @NonNull android.widget.TextView tvConfirm) {
    this.rootView = rootView;
    this.pagView = pagView;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThanksDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root with addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ai_tuner_thanks_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThanksDialogBinding bind(@NonNull View rootView) {
    int id;
    // If pag_view is absent the block ends there and tv_confirm is never looked up, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.pag_view;
      org.libpag.PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      android.widget.TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only when both children exist; a root that is not a LinearLayout fails this cast.
      return new ThanksDialogBinding((android.widget.LinearLayout) rootView, pagView, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
