/*
 * Wraps a layout whose single view is a RecyclerView, so the binding's root and its rccSublist
 * field are the same object. Callers either inflate the layout, optionally attaching it to a
 * parent, or bind a view that is already inflated.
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
 * Holds the views of R.layout.album_medium_grid (an album scene's media grid).
 */
public final class AlbumMediumGridBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rccSublist;

  private AlbumMediumGridBinding(@NonNull RecyclerView rootView, RecyclerView rccSublist) {
    this.rootView = rootView;
    this.rccSublist = rccSublist;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumMediumGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumMediumGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.album_medium_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumMediumGridBinding bind(@NonNull View rootView) {
    // There is no lookup: the root itself is cast and stored twice, and a root of another type
    // throws ClassCastException.
    return new AlbumMediumGridBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
