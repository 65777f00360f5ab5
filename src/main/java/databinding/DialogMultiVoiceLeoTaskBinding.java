/*
 * Binds a dialog layout whose FrameLayout root holds a ContentContainer and a RecyclerView, with
 * ids resolved through the R class imported from the ktv library. Both inflate overloads produce a
 * root and pass it to bind. bind finds the container first and the list second, and builds the
 * binding only if both exist; otherwise it throws naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.dialog_multi_voice_leo_task, the leo game's task sheet (its list in a state container).
 */
public final class DialogMultiVoiceLeoTaskBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogMultiVoiceLeoTaskBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiVoiceLeoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with null and false, the one path that never calls addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultiVoiceLeoTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false so the returned view is the layout root; the parent only lends layout
    // params.
    View root = inflater.inflate(R.layout.dialog_multi_voice_leo_task, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiVoiceLeoTaskBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks straight to the error path, skipping every later lookup.
    missingId: {
      id = R.id.content_container;
      // Searches below the root, not the root itself.
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new DialogMultiVoiceLeoTaskBinding((FrameLayout) rootView, contentContainer, recyclerView);
    }
    // id holds the failed lookup, for example content_container when the container is absent and
    // the list was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
