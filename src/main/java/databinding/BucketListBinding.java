/*
 * Binds a layout whose only view is a RecyclerView, which is stored both as the root and as
 * rccSublist. inflate builds the view with optional attaching and hands it to bind, which casts it
 * without any lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.bucket_list (the album folders' popup list).
 */
public final class BucketListBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rccSublist;

  private BucketListBinding(@NonNull RecyclerView rootView, RecyclerView rccSublist) {
    this.rootView = rootView;
    this.rccSublist = rccSublist;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BucketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BucketListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.bucket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BucketListBinding bind(@NonNull View rootView) {
    // A root other than a RecyclerView throws ClassCastException here, and the same object fills
    // both fields.
    return new BucketListBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
