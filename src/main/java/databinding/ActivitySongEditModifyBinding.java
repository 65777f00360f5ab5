/*
 * Binds the song edit page: inflate builds activity_song_edit_modify and bind finds ten child
 * views by id, including a RichEditText and a plain View, before constructing the binding with the
 * FrameLayout root. Each lookup is checked right after it runs, and the first null leaves the
 * labeled block for a NullPointerException naming that id. Callers therefore get either a binding
 * with every field non-null or an exception, never a partial result.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.lorrenia.quasato.general.view.RichEditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.activity_song_edit_modify (the song edit page). */
public final class ActivitySongEditModifyBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The ten public fields are assigned once in the constructor, in the same order bind looks them
   * up.
   */
  @NonNull
  public final ImageView ivCoverBlur;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSave;

  /**
   * A FrameLayout child found by id, separate from the root FrameLayout returned by getRoot.
   */
  @NonNull
  public final FrameLayout layoutCover;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RichEditText descEditor;

  @NonNull
  public final TextView tvWordCount;

  @NonNull
  public final ImageView ivAtUser;

  @NonNull
  public final ImageView ivTopic;

  /**
   * Typed only as View, so bind accepts any view class under view_loading and this field offers
   * just View methods.
   */
  @NonNull
  public final View viewLoading;

  /**
   * Private: instances come only from bind after all ten lookups succeed.
   */
  private ActivitySongEditModifyBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCoverBlur, @NonNull ImageView ivBack, @NonNull TextView tvSave, @NonNull FrameLayout layoutCover, @NonNull ImageView ivCover, @NonNull RichEditText descEditor, @NonNull TextView tvWordCount, @NonNull ImageView ivAtUser, @NonNull ImageView ivTopic, @NonNull View viewLoading) {
    this.rootView = rootView;
    this.ivCoverBlur = ivCoverBlur;
    this.ivBack = ivBack;
    this.tvSave = tvSave;
    this.layoutCover = layoutCover;
    this.ivCover = ivCover;
    this.descEditor = descEditor;
    this.tvWordCount = tvWordCount;
    this.ivAtUser = ivAtUser;
    this.ivTopic = ivTopic;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySongEditModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The full overload; the one-argument form calls it with a null parent and no attach.
   */
  @NonNull
  public static ActivitySongEditModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root; with true it would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_song_edit_modify, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySongEditModifyBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, which is the missing one after a break.
    int id;
    missingId: {
      id = R.id.iv_cover_blur;
      ImageView ivCoverBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBlur == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      FrameLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.desc_editor;
      // The cast to RichEditText happens at this assignment, so a view of another class under
      // desc_editor throws ClassCastException.
      RichEditText descEditor = ViewBindings.findChildViewById(rootView, id);
      if (descEditor == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.iv_at_user;
      ImageView ivAtUser = ViewBindings.findChildViewById(rootView, id);
      if (ivAtUser == null) {
        break missingId;
      }

      id = R.id.iv_topic;
      ImageView ivTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopic == null) {
        break missingId;
      }

      id = R.id.view_loading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // Only reached after every lookup; casting the root to FrameLayout throws ClassCastException
      // for another root type.
      return new ActivitySongEditModifyBinding((FrameLayout) rootView, ivCoverBlur, ivBack, tvSave, layoutCover, ivCover, descEditor, tvWordCount, ivAtUser, ivTopic, viewLoading);
    }
    // For example, when desc_editor is missing, the checks from cover blur through cover pass and
    // the message names desc_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
