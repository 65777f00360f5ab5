/*
 * Binds a layout whose root is a single TextView: bind casts the root and stores it as both
 * tag-name fields, with no child lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_ktv_room_tag.
 */
public final class ItemTagBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  /** The tag's name: the row is that one text view. */
  @NonNull
  public final TextView tvTagName;

  /** The same text view under the name the gift tag list uses. */
  @NonNull
  public final TextView tagName;

  /**
   * Both fields alias rootView, so text or style set through either one shows in the other and in
   * getRoot.
   */
  private ItemTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
    this.tvTagName = rootView;
    this.tagName = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless, unattached inflate.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the return value is the TextView itself, which bind casts.
    View root = inflater.inflate(R.layout.item_ktv_room_tag, parent, false);
    if (attachToParent) {
      // Needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // Checked explicitly because there is no child lookup to fail, and a null root throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast is unchecked, so a root of another class throws ClassCastException.
    return new ItemTagBinding((TextView) rootView);
  }
}
