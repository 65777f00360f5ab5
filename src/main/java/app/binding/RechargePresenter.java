/*
 * Gives typed access to the card info layout's views: an icon, an unlock icon, an unlock
 * description, a name and an OK text. Instead of one labeled block, bind checks each of the five
 * children with its own throw, in field order, so the first missing one ends the call. inflate
 * creates the tree and passes its root to bind.
 */
package app.binding;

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
 * Holds the views of R.layout.dialog_card_info, the love space's intimacy card info (its icon, unlock icon, unlock text, name and OK).
 */
public final class RechargePresenter implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView unlockIconImage;

  @NonNull
  public final TextView unlockDescText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ok;

  private RechargePresenter(@NonNull LinearLayout rootView, @NonNull ImageView iconImage, @NonNull ImageView unlockIconImage, @NonNull TextView unlockDescText, @NonNull TextView nameText, @NonNull TextView ok) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.unlockIconImage = unlockIconImage;
    this.unlockDescText = unlockDescText;
    this.nameText = nameText;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargePresenter inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargePresenter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false the inflater returns the root itself; the root is added to parent afterwards only
    // when asked.
    View root = inflater.inflate(R.layout.dialog_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargePresenter bind(@NonNull View rootView) {
    // The lookups use the card_info_ ids, which do not match the field names. Each failure throws
    // at once, so later views are not searched.
    ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.card_info_icon);
    if (iconImage == null) {
      // The message carries the id's full resource name, e.g. ...:id/card_info_icon, in the same
      // form that the labeled-block bindings produce.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_info_icon));
    }
    ImageView unlockIconImage = ViewBindings.findChildViewById(rootView, R.id.card_info_unlock_icon);
    if (unlockIconImage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_info_unlock_icon));
    }
    TextView unlockDescText = ViewBindings.findChildViewById(rootView, R.id.card_info_unlock_desc);
    if (unlockDescText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_info_unlock_desc));
    }
    TextView nameText = ViewBindings.findChildViewById(rootView, R.id.card_info_name);
    if (nameText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_info_name));
    }
    TextView ok = ViewBindings.findChildViewById(rootView, R.id.card_info_ok);
    if (ok == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_info_ok));
    }
    // The root must be a LinearLayout; this cast throws ClassCastException otherwise, even after
    // all five children were found.
    return new RechargePresenter((LinearLayout) rootView, iconImage, unlockIconImage, unlockDescText, nameText, ok);
  }
}
