/*
 * Wraps an inflated danmaku_item_view layout, a LinearLayout root with one TextView, txtText. bind
 * builds the binding in one step, searching for txt_text with findViewById on the root.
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
import com.lorrenia.quasato.shared.resource.R;

/**
 * Holds the views of R.layout.danmaku_item_view: a broadcast announcement's text in the danmaku row.
 */
public final class DanmakuItemViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtText;

  private DanmakuItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView txtText) {
    this.rootView = rootView;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DanmakuItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.danmaku_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DanmakuItemViewBinding bind(@NonNull View rootView) {
    // findViewById checks the root itself as well as its descendants. The cast needs a
    // LinearLayout root.
    return new DanmakuItemViewBinding((LinearLayout) rootView, rootView.findViewById(R.id.txt_text));
  }
}
