/*
 * Binds activity_chorus_list, a LinearLayout root, and keeps its toolbar; inflate always creates
 * the tree with no parent and passes it straight to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_chorus_list.
 */
public final class ActivityChorusListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChorusListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChorusListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must attach the returned root itself.
    return bind(inflater.inflate(R.layout.activity_chorus_list, null, false));
  }

  @NonNull
  public static ActivityChorusListBinding bind(@NonNull View rootView) {
    // The toolbar comes from findViewById with no null check, so if the id is missing the field is
    // null and no exception is raised; a root that is not a LinearLayout fails the cast.
    return new ActivityChorusListBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar));
  }
}
