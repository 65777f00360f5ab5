/*
 * Binds the publish_community_item layout: a LinearLayout root with two ImageViews and two
 * TextViews. inflate hands its root to bind. bind fetches all four views before testing any of
 * them and throws if one is absent.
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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_community_item (a community row of the post editor's
 * community picker). The constructor is private, so instances come only from inflate or bind.
 */
public final class PublishCommunityItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView sure;

  private PublishCommunityItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover,
      @NonNull TextView title, @NonNull TextView des, @NonNull ImageView sure) {
    this.rootView = rootView;
    this.cover = cover;
    this.title = title;
    this.des = des;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishCommunityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is valid only with attachToParent false; with true, parent.addView would be
   * called on null.
   */
  @NonNull
  public static PublishCommunityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_community_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishCommunityItemBinding bind(@NonNull View rootView) {
    // All four lookups run unconditionally, so a missing cover does not stop the searches for
    // title, des and sure.
    ImageView cover = ViewBindings.findChildViewById(rootView, R.id.cover);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    TextView des = ViewBindings.findChildViewById(rootView, R.id.des);
    ImageView sure = ViewBindings.findChildViewById(rootView, R.id.sure);
    // A single combined null test, so the exception message is the same whichever view is missing
    // and does not name the failed id.
    if (cover == null || title == null || des == null || sure == null) {
      throw new NullPointerException("Missing required view in publish_community_item");
    }
    // The cast requires the layout root to be a LinearLayout.
    return new PublishCommunityItemBinding((LinearLayout) rootView, cover, title, des, sure);
  }
}
