/*
 * Binds a dialog layout with a LinearLayout root holding a close image, title text, a PAGView,
 * medal text and a details text. Both inflate overloads inflate the layout and hand the new root
 * to bind. bind checks the five ids one after another, stopping at the first miss, and either
 * returns a binding of all five or throws naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.dialog_medal_gain. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogMedalGainBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  /**
   * A PAGView from the org.libpag library, bound here like any other child view.
   */
  @NonNull
  public final PAGView pagView;

  @NonNull
  public final TextView tvMedalText;

  @NonNull
  public final TextView tvDetailsBtn;

  private DialogMedalGainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull PAGView pagView, @NonNull TextView tvMedalText, @NonNull TextView tvDetailsBtn) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.pagView = pagView;
    this.tvMedalText = tvMedalText;
    this.tvDetailsBtn = tvDetailsBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMedalGainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent; the
    // parent, if any, still provides layout params.
    View root = inflater.inflate(R.layout.dialog_medal_gain, parent, false);
    if (attachToParent) {
      // Only for attachToParent true; a null parent in that case fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMedalGainBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false: the root comes back detached and addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMedalGainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and names the failed
    // lookup.
    int id;
    missingId: {
      id = R.id.iv_close;
      // findChildViewById looks through the root's descendants, not the root itself, and returns
      // null if no view has the id.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // If tv_title were absent, this lookup and the two after it would never run.
      id = R.id.pag_view;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.tv_medal_text;
      TextView tvMedalText = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalText == null) {
        break missingId;
      }

      id = R.id.tv_details_btn;
      TextView tvDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsBtn == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is given some other root type.
      return new DialogMedalGainBinding((LinearLayout) rootView, ivClose, tvTitle, pagView, tvMedalText, tvDetailsBtn);
    }
    // For a missing pag_view the message is Missing required view with ID: <package>:id/pag_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
