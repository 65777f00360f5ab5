/*
 * Ties the dialog_box_unlock layout to typed fields. inflate turns the layout into views and hands
 * the root to bind. bind looks up five views under that root and builds the holder only when all
 * are found. A missing one makes bind throw with its id, so each field is set once and is never
 * null.
 */
package friendshipbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_box_unlock. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogBoxUnlockBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView confirm;

  private DialogBoxUnlockBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground, @NonNull ImageView close, @NonNull TextView title, @NonNull TextView subTitle, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.close = close;
    this.title = title;
    this.subTitle = subTitle;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoxUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the layout's root have no parent layout params to
    // apply to, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoxUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done just
    // below by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_box_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoxUnlockBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that finds nothing breaks out of this block with id still holding that lookup's id.
    // The code after the block therefore reports the first missing view, in the order background,
    // close, title, subtitle, confirm.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new DialogBoxUnlockBinding((FrameLayout) rootView, ivBackground, close, title, subTitle, confirm);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
