/*
 * Binds the publish_edit layout: a LinearLayout root with twelve directly looked-up views, plus a
 * nested holder for the view under repost_view. inflate leads to bind, which walks the ids from
 * iv_back to topic_action. It then finds repost_view and passes that view to
 * PublishRepostViewBinding.bind, which resolves the nested views. A missing top-level id produces
 * an exception naming it. A failure inside the nested bind passes out of this bind unchanged,
 * because nothing here catches it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.publish.view.ExploreMediaView;
import com.lorrenia.quasato.feature.publish.view.RichTouchEditText;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_edit (the post editor), with the repost card's views in repostView.
 */
public final class PublishEditBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView publishButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final RichTouchEditText input;

  @NonNull
  public final ExploreMediaView mediaExplore;

  @NonNull
  public final LinearLayout communityAction;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final ImageView imageAction;

  @NonNull
  public final TextView atAction;

  @NonNull
  public final TextView topicAction;

  /**
   * A binding holder rather than a View, built by PublishRepostViewBinding.bind from the view
   * found under repost_view.
   */
  @NonNull
  public final PublishRepostViewBinding repostView;

  private PublishEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView publishButton, @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentView, @NonNull EditText etTitle, @NonNull RichTouchEditText input, @NonNull ExploreMediaView mediaExplore, @NonNull LinearLayout communityAction, @NonNull TextView communityTitle, @NonNull ImageView imageAction, @NonNull TextView atAction, @NonNull TextView topicAction, @NonNull PublishRepostViewBinding repostView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.publishButton = publishButton;
    this.scrollView = scrollView;
    this.contentView = contentView;
    this.etTitle = etTitle;
    this.input = input;
    this.mediaExplore = mediaExplore;
    this.communityAction = communityAction;
    this.communityTitle = communityTitle;
    this.imageAction = imageAction;
    this.atAction = atAction;
    this.topicAction = topicAction;
    this.repostView = repostView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, since parent.addView is
   * then called.
   */
  @NonNull
  public static PublishEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root rather than parent, which is
    // the view bind casts and searches.
    View root = inflater.inflate(R.layout.publish_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order. The first null breaks out past the return to the throw, with id
    // holding the failed lookup.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.publish_button;
      TextView publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.input;
      // RichTouchEditText and ExploreMediaView are cast at assignment, so a view of another class
      // under these ids throws ClassCastException instead of the missing-view error.
      RichTouchEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.media_explore;
      ExploreMediaView mediaExplore = ViewBindings.findChildViewById(rootView, id);
      if (mediaExplore == null) {
        break missingId;
      }

      id = R.id.community_action;
      LinearLayout communityAction = ViewBindings.findChildViewById(rootView, id);
      if (communityAction == null) {
        break missingId;
      }

      id = R.id.community_title;
      TextView communityTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityTitle == null) {
        break missingId;
      }

      id = R.id.image_action;
      ImageView imageAction = ViewBindings.findChildViewById(rootView, id);
      if (imageAction == null) {
        break missingId;
      }

      id = R.id.at_action;
      TextView atAction = ViewBindings.findChildViewById(rootView, id);
      if (atAction == null) {
        break missingId;
      }

      id = R.id.topic_action;
      TextView topicAction = ViewBindings.findChildViewById(rootView, id);
      if (topicAction == null) {
        break missingId;
      }

      id = R.id.repost_view;
      // Only its presence is checked here, so a plain View is enough; the typed views inside it
      // are looked up by the nested bind.
      View repostViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (repostViewRoot == null) {
        break missingId;
      }
      // Runs only once repost_view exists, and exceptions from it propagate directly instead of
      // going through the missing-id message.
      PublishRepostViewBinding repostView = PublishRepostViewBinding.bind(repostViewRoot);

      // Requires the root to be a LinearLayout; by this point every lookup and the nested bind
      // have succeeded.
      return new PublishEditBinding((LinearLayout) rootView, ivBack, publishButton, scrollView, contentView, etTitle, input, mediaExplore, communityAction, communityTitle, imageAction, atAction, topicAction, repostView);
    }
    // Example: a layout lacking at_action leaves id at R.id.at_action, so the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
