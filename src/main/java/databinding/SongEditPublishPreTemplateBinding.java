/*
 * Wraps a layout whose root view is itself a RecyclerView, so binding needs no child lookup: the
 * root is only type-checked and then exposed both as the root and as recyclerView. The inflate
 * overloads inflate the layout unattached, optionally add it to the parent, and pass it to bind.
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
 * Holds the views of R.layout.song_edit_publish_pre_template. The publish page's template page (SongEditPublishPreTemplateFragment): the templates' grid.
 */
public final class SongEditPublishPreTemplateBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SongEditPublishPreTemplateBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SongEditPublishPreTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongEditPublishPreTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_edit_publish_pre_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongEditPublishPreTemplateBinding bind(@NonNull View rootView) {
    // A null view also fails this test, so both a null view and a root of another type end in the
    // same exception naming rootView.
    if (!(rootView instanceof RecyclerView)) {
      throw new NullPointerException("rootView");
    }
    RecyclerView recyclerView = (RecyclerView) rootView;
    // The same object fills both fields.
    return new SongEditPublishPreTemplateBinding(recyclerView, recyclerView);
  }
}
