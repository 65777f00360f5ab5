/*
 * Binds the home container layout: a FrameLayout root plus one required child frame,
 * navi_bar_view. The inflate overloads build the view tree and pass it to bind, which throws a
 * NullPointerException naming navi_bar_view if that child is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_new_home_container.
 */
public final class ActivityNewHomeContainerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout naviBarView;

  private ActivityNewHomeContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout naviBarView) {
    this.rootView = rootView;
    this.naviBarView = naviBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewHomeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewHomeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewHomeContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navi_bar_view;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, so a root carrying this id would not satisfy the lookup.
      FrameLayout naviBarView = ViewBindings.findChildViewById(rootView, id);
      if (naviBarView == null) {
        break missingId;
      }

      return new ActivityNewHomeContainerBinding((FrameLayout) rootView, naviBarView);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
