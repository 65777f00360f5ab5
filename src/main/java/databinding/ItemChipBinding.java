/*
 * Binds the item_chip layout, whose root is a TextView, and exposes that same TextView both as the
 * root and as chip. No child lookup is done, so bind can fail only on a null view or on a view
 * that is not a TextView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_chip: the chip is the root itself.
 */
public final class ItemChipBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView chip;

  private ItemChipBinding(@NonNull TextView rootView, @NonNull TextView chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated unattached and then added by hand, so bind receives the TextView itself
    // rather than parent.
    View root = inflater.inflate(R.layout.item_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null root
    // fail with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView chip = (TextView) rootView;
    // Both fields receive the same object, so changes made through chip and through getRoot affect
    // one view.
    return new ItemChipBinding(chip, chip);
  }
}
