/*
 * Binds R.layout.eq: a plain View root, a dismissArea, a contentArea and a
 * RecordPreviewEQViewPager. Unlike the other bindings here, it offers only the three-argument
 * inflate and no bind. The constructor does the lookups itself with findViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrenia.recorder.recorderlib.ui.view.eq.RecordPreviewEQViewPager;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.eq (the recorder's EQ panel: the area above it, the panel and its EQ pages). */
public final class EqBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View dismissArea;
  @NonNull public final View contentArea;
  @NonNull public final RecordPreviewEQViewPager eqViewPager;

  private EqBinding(@NonNull View root) {
    rootView = root;
    // View.findViewById searches the root and all its descendants. Its generic result is cast to
    // each field's type at assignment, so a view of another class under one of these ids throws
    // ClassCastException here.
    dismissArea = root.findViewById(R.id.dismiss_area);
    contentArea = root.findViewById(R.id.content_area);
    eqViewPager = root.findViewById(R.id.eq_view_pager);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes to the constructor, never the parent, because inflate was given
    // attachToRoot false.
    return new EqBinding(root);
  }
}
