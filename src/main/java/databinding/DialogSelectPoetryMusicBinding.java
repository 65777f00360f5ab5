/*
 * Maps R.layout.dialog_select_poetry_music onto a LinearLayout root, a close ImageView, a
 * ContentContainer and a RecyclerView. inflate builds the tree and passes it to bind. bind finds
 * the three children by id and wraps them with the root, or throws naming the first id it does not
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_select_poetry_music. The poetry recording's music picker (SelectPoetryMusicDialogFragment): close and the songs' list in its state container.
 */
public final class DialogSelectPoetryMusicBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  /**
   * contentContainer and recyclerView are separate fields found by separate ids, and bind does not
   * check how they are nested in the layout.
   */
  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogSelectPoetryMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPoetryMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPoetryMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while parent still gives the root fitting
    // layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_select_poetry_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPoetryMusicBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order close_view, content_container, recycler_view, and the first one
    // that returns null decides which id the exception reports.
    missingId: {
      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires a LinearLayout root.
      return new DialogSelectPoetryMusicBinding((LinearLayout) rootView, closeView, contentContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
