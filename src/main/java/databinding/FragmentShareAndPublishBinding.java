/*
 * Binds the share-and-publish panel: a cover image, two switch rows and two text actions under a
 * LinearLayout root. Every path to an instance goes through bind, which looks up five ids in
 * layout order and throws on the first one missing. A returned binding therefore has all five
 * fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.recorder.recorderlib.view.EditPublishPreSwitchView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_share_and_publish. The publish page's share-and-publish panel (ShareAndPublishFrg): cover, privacy and comment rows, Save draft and Publish.
 */
public final class FragmentShareAndPublishBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * Both rows share one view type and differ only in the id they are looked up by, so swapping
   * privacy_row and comment_row in the layout would swap these fields without any error.
   */
  @NonNull
  public final EditPublishPreSwitchView privacyRow;

  @NonNull
  public final EditPublishPreSwitchView commentRow;

  @NonNull
  public final TextView tvSaveDraft;

  @NonNull
  public final TextView tvPublish;

  private FragmentShareAndPublishBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull EditPublishPreSwitchView privacyRow, @NonNull EditPublishPreSwitchView commentRow, @NonNull TextView tvSaveDraft, @NonNull TextView tvPublish) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.privacyRow = privacyRow;
    this.commentRow = commentRow;
    this.tvSaveDraft = tvSaveDraft;
    this.tvPublish = tvPublish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareAndPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareAndPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the addView below is the only attach step; attaching twice
    // would fail because the root would already have a parent.
    View root = inflater.inflate(R.layout.fragment_share_and_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareAndPublishBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the exception after the block reports the exact
    // step that failed.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.privacy_row;
      EditPublishPreSwitchView privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.comment_row;
      EditPublishPreSwitchView commentRow = ViewBindings.findChildViewById(rootView, id);
      if (commentRow == null) {
        break missingId;
      }

      id = R.id.tv_save_draft;
      TextView tvSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveDraft == null) {
        break missingId;
      }

      // Example: with tv_save_draft and tv_publish both missing, the block breaks at tv_save_draft
      // and tv_publish is never searched.
      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      return new FragmentShareAndPublishBinding((LinearLayout) rootView, ivCover, privacyRow, commentRow, tvSaveDraft, tvPublish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying the resource name, not as a
    // null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
