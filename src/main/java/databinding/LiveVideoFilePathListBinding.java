/*
 * Binds R.layout.live_video_file_path_list, a LinearLayout root holding a ContentContainer and a
 * RecyclerView. inflate creates the tree and passes it to bind, which resolves the two children in
 * order. It then either returns the binding or throws naming the first one not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_video_file_path_list.
 */
public final class LiveVideoFilePathListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveVideoFilePathListBinding(@NonNull LinearLayout rootView, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveVideoFilePathListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveVideoFilePathListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added explicitly, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_video_file_path_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveVideoFilePathListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the IDs: contentContainer comes from live_video_path_content and
      // recyclerView from live_video_path_list.
      id = R.id.live_video_path_content;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.live_video_path_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LiveVideoFilePathListBinding((LinearLayout) rootView, contentContainer, recyclerView);
    }
    // Only reached through a break, so id is the ID of the missing child; for example it is
    // live_video_path_list when the container was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
