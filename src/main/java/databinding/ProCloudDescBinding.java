/*
 * Binds the pro_cloud_desc layout, rooted in a FrameLayout, to a background view, a close
 * ImageView, a title TextView and a RecyclerView. inflate creates the tree and calls bind, which
 * checks the four ids one after another. bind throws a NullPointerException as soon as one is
 * missing, so the message names the first absent view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.pro_cloud_desc, the Pro cloud storage's description page (its background, close, title and rules).
 */
public final class ProCloudDescBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under pro_cloud_desc_background.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView txtTitle;

  /**
   * Only the reference is kept; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rvDesc;

  private ProCloudDescBinding(@NonNull FrameLayout rootView, @NonNull View viewBackground, @NonNull ImageView ivClose, @NonNull TextView txtTitle, @NonNull RecyclerView rvDesc) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.ivClose = ivClose;
    this.txtTitle = txtTitle;
    this.rvDesc = rvDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProCloudDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProCloudDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate's third argument stays false so the returned view is the new root, not parent.
    View root = inflater.inflate(R.layout.pro_cloud_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProCloudDescBinding bind(@NonNull View rootView) {
    // Unlike the labelled-block form in the other bindings, each check throws directly. The
    // resulting error is the same, naming the first id that came back null.
    View viewBackground = ViewBindings.findChildViewById(rootView, R.id.pro_cloud_desc_background);
    if (viewBackground == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pro_cloud_desc_background));
    }
    ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.pro_cloud_desc_close);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pro_cloud_desc_close));
    }
    TextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.pro_cloud_desc_title);
    if (txtTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pro_cloud_desc_title));
    }
    RecyclerView rvDesc = ViewBindings.findChildViewById(rootView, R.id.pro_cloud_desc_list);
    if (rvDesc == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pro_cloud_desc_list));
    }
    // The FrameLayout cast is reached only after all four lookups succeed, and throws
    // ClassCastException for any other root type.
    return new ProCloudDescBinding((FrameLayout) rootView, viewBackground, ivClose, txtTitle, rvDesc);
  }
}
