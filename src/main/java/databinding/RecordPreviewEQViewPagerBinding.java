/*
 * Binds the record_preview_eq_view_pager layout to a ViewPager and a RecordPreviewEffectIndicator.
 * There is no bind method: inflate builds the binding straight from the new root. The constructor
 * looks up both views with findViewById without checking them, so a missing ID leaves that field
 * null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectIndicator;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.record_preview_eq_view_pager (the EQ effects' pages and their dots). */
public final class RecordPreviewEQViewPagerBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ViewPager vpgContent;
  @NonNull public final RecordPreviewEffectIndicator indicator;

  private RecordPreviewEQViewPagerBinding(@NonNull View root) {
    rootView = root;
    // findViewById searches the root and its descendants; a view of another type under this ID
    // makes the assignment throw ClassCastException.
    vpgContent = root.findViewById(R.id.vpg_content);
    indicator = root.findViewById(R.id.indicator);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordPreviewEQViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true, addView is called on it, so
    // it must be non-null.
    View root = inflater.inflate(R.layout.record_preview_eq_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The constructor is private and this is its only call, so only a freshly inflated tree can be
    // wrapped; an existing view tree cannot be bound through this class.
    return new RecordPreviewEQViewPagerBinding(root);
  }
}
