/*
 * Binds publish_repost_view, a LinearLayout root that holds two LinearLayouts, an STLoadingView,
 * an avatar ImageView, three TextViews and a close ImageView. bind fetches the eight ids in a
 * fixed order through findChildViewById. It stops at the first absent one and throws
 * NullPointerException with that id's resource name. The private constructor is called only when
 * all eight are found. The inflate overloads build the tree without attaching it, add it when
 * asked, and delegate to bind.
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
import com.lorrenia.common.view.STLoadingView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_repost_view.
 */
public final class PublishRepostViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Visibility does not affect lookup, so this view binds even while it is GONE. The layout must
   * still contain it.
   */
  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final STLoadingView loadingView;

  @NonNull
  public final LinearLayout llRepostDetail;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ImageView iconClose;

  private PublishRepostViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLoading, @NonNull STLoadingView loadingView, @NonNull LinearLayout llRepostDetail, @NonNull ImageView ivAvatar, @NonNull TextView tvTitle, @NonNull TextView tvGrade, @NonNull TextView tvCount, @NonNull ImageView iconClose) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.loadingView = loadingView;
    this.llRepostDetail = llRepostDetail;
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
    this.tvGrade = tvGrade;
    this.tvCount = tvCount;
    this.iconClose = iconClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishRepostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishRepostViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_repost_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishRepostViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value survives the break and
    // reaches the message built after the block.
    int id;
    missingId: {
      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.loading_view;
      STLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ll_repost_detail;
      LinearLayout llRepostDetail = ViewBindings.findChildViewById(rootView, id);
      if (llRepostDetail == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast assumes a LinearLayout root.
      return new PublishRepostViewBinding((LinearLayout) rootView, llLoading, loadingView, llRepostDetail, ivAvatar, tvTitle, tvGrade, tvCount, iconClose);
    }
    // The lookup order is ll_loading, loading_view, ll_repost_detail, iv_avatar, tv_title,
    // tv_grade, tv_count, icon_close. So a tree lacking both tv_title and icon_close reports
    // tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
