/*
 * Exposes the icon, name, description, note and ok views of an inflated token-card-info layout.
 * inflate produces the view tree and passes it to bind, which looks up the five children in a
 * fixed sequence and stops at the first one that is absent. The exception raised then names that
 * view, and a returned binding always has all five fields set. getRoot returns the same
 * LinearLayout that bind received.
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

/**
 * Holds the views of R.layout.dialog_intimate_token_card_info. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogIntimateTokenCardInfoBinding implements ViewBinding {

  /**
   * The same object bind was given, stored after the LinearLayout cast and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView tokenNameTv;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView noteTv;

  @NonNull
  public final TextView ok;

  private DialogIntimateTokenCardInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconIv, @NonNull TextView tokenNameTv, @NonNull TextView desc, @NonNull TextView noteTv, @NonNull TextView ok) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.tokenNameTv = tokenNameTv;
    this.desc = desc;
    this.noteTv = noteTv;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntimateTokenCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, leaving layout params for the
    // caller to provide.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntimateTokenCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; the parent shapes its layout params only.
    View root = inflater.inflate(R.layout.dialog_intimate_token_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntimateTokenCardInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the failure path knows what was sought. Example: if icon_iv,
    // token_name_tv and desc are found but note_tv is not, id is R.id.note_tv when the break runs
    // and ok is never searched.
    missingId: {
      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.token_name_tv;
      TextView tokenNameTv = ViewBindings.findChildViewById(rootView, id);
      if (tokenNameTv == null) {
        break missingId;
      }

      // The field desc takes its name straight from this id and must be a TextView.
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.note_tv;
      TextView noteTv = ViewBindings.findChildViewById(rootView, id);
      if (noteTv == null) {
        break missingId;
      }

      // ok is looked up within this root only, so a same-named id in another layout does not
      // interfere.
      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition; otherwise ClassCastException is thrown
      // here.
      return new DialogIntimateTokenCardInfoBinding((LinearLayout) rootView, iconIv, tokenNameTv, desc, noteTv, ok);
    }
    // Reached only through a break, which guarantees id holds a looked-up id that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
