/*
 * Inflates the danmu item layout and keeps only its root, with no child lookups, so there is no
 * bind method and nothing to check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.leo_danmu_item, one combo danmu of the leo game (its avatar and count).
 */
public final class LeoDanmuItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private LeoDanmuItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeoDanmuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root must be a LinearLayout or the cast below throws ClassCastException; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.leo_danmu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LeoDanmuItemBinding((LinearLayout) root);
  }
}
