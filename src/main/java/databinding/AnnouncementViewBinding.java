/*
 * Binds an announcement layout with a FrameLayout root that holds a HorizontalScrollView and the
 * LinearLayout row it scrolls. inflate builds the view tree and hands it to bind, which finds both
 * children and fails at once if either is absent. Only the three-argument inflate is offered, so
 * callers always state the parent and whether to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.announcement_view: the scrolling viewport and its content row.
 */
public final class AnnouncementViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalScrollView svContent;

  @NonNull
  public final LinearLayout llContent;

  private AnnouncementViewBinding(@NonNull FrameLayout rootView, @NonNull HorizontalScrollView svContent,
      @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.svContent = svContent;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the view is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.announcement_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementViewBinding bind(@NonNull View rootView) {
    // findViewById searches the whole tree under rootView, the root included.
    HorizontalScrollView svContent = rootView.findViewById(R.id.sv_content);
    LinearLayout llContent = rootView.findViewById(R.id.ll_content);
    // Both results are checked together, so the message does not say which of the two ids was
    // missing.
    if (svContent == null || llContent == null) {
      throw new NullPointerException("Missing required view in announcement_view");
    }
    return new AnnouncementViewBinding((FrameLayout) rootView, svContent, llContent);
  }
}
