/*
 * Gives typed access to the publish bar's views: a nested post card, an upload progress bar with
 * its text, two text buttons and two constraint groups. bind looks each view up below the given
 * root in a fixed order and stops at the first one missing. The nested card is handed to
 * PublishBarPostBinding.bind, so its own children are checked before the bar's progress views.
 * inflate builds the tree first and then follows the same path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_bar: the post being published, its upload progress, and the
 * retry and delete buttons shown when the upload failed.
 */
public final class PublishBarBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PublishBarPostBinding includeItemPost;

  @NonNull
  public final ProgressBar progressUpload;

  @NonNull
  public final TextView tvUploadProgress;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final TextView secondButton;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so a caller can show
   * or hide the uploading views or the content views as one set.
   */
  @NonNull
  public final Group groupUploading;

  @NonNull
  public final Group groupContent;

  private PublishBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull PublishBarPostBinding includeItemPost, @NonNull ProgressBar progressUpload,
      @NonNull TextView tvUploadProgress, @NonNull TextView firstButton,
      @NonNull TextView secondButton, @NonNull Group groupUploading, @NonNull Group groupContent) {
    this.rootView = rootView;
    this.includeItemPost = includeItemPost;
    this.progressUpload = progressUpload;
    this.tvUploadProgress = tvUploadProgress;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.groupUploading = groupUploading;
    this.groupContent = groupContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent. Attaching is done
    // after inflation, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.publish_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to one shared throw, with id still holding
    // the id of the lookup that failed.
    missingId: {
      id = R.id.include_item_post;
      View includeItemPost = ViewBindings.findChildViewById(rootView, id);
      if (includeItemPost == null) {
        break missingId;
      }
      // The included card is found as a plain View and wrapped by its own binding. If one of its
      // children is missing, that bind throws first and names the child's id, not
      // include_item_post.
      PublishBarPostBinding binding_includeItemPost = PublishBarPostBinding.bind(includeItemPost);

      id = R.id.progress_upload;
      ProgressBar progressUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressUpload == null) {
        break missingId;
      }

      id = R.id.tv_upload_progress;
      TextView tvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadProgress == null) {
        break missingId;
      }

      id = R.id.first_button;
      TextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      TextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.group_uploading;
      Group groupUploading = ViewBindings.findChildViewById(rootView, id);
      if (groupUploading == null) {
        break missingId;
      }

      id = R.id.group_content;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      return new PublishBarBinding((ConstraintLayout) rootView, binding_includeItemPost,
          progressUpload, tvUploadProgress, firstButton, secondButton, groupUploading,
          groupContent);
    }
    // getResourceName gives the id's full name in package:type/entry form, e.g. a missing progress
    // bar is reported as ...:id/progress_upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
