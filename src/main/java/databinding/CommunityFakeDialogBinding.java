/*
 * Resolves seven required views of a FrameLayout root: a shadow view, a content LinearLayout, a
 * close ImageView, a RecyclerView, a CircleIndicator, a step TextView and a next Button. inflate
 * creates the tree and optionally attaches it, then bind looks up the seven ids in declaration
 * order. It builds the object only if every one is present and throws for the first that is not.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.general.view.banner.CircleIndicator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_fake_dialog.
 */
public final class CommunityFakeDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class carrying view_shadow satisfies the lookup.
   */
  @NonNull
  public final View viewShadow;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The layout element with page_indicator must be a CircleIndicator or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleIndicator pageIndicator;

  @NonNull
  public final TextView txtStep;

  @NonNull
  public final Button btnNext;

  private CommunityFakeDialogBinding(@NonNull FrameLayout rootView, @NonNull View viewShadow, @NonNull LinearLayout layoutContent, @NonNull ImageView btnClose, @NonNull RecyclerView recyclerView, @NonNull CircleIndicator pageIndicator, @NonNull TextView txtStep, @NonNull Button btnNext) {
    this.rootView = rootView;
    this.viewShadow = viewShadow;
    this.layoutContent = layoutContent;
    this.btnClose = btnClose;
    this.recyclerView = recyclerView;
    this.pageIndicator = pageIndicator;
    this.txtStep = txtStep;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityFakeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment is done here by hand, so attachToParent may only be
    // true with a non-null parent.
    View root = inflater.inflate(R.layout.community_fake_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityFakeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      // findChildViewById is generic, so the CircleIndicator type is checked by a cast at this
      // assignment rather than inside the lookup.
      CircleIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_step;
      TextView txtStep = ViewBindings.findChildViewById(rootView, id);
      if (txtStep == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      return new CommunityFakeDialogBinding((FrameLayout) rootView, viewShadow, layoutContent, btnClose, recyclerView, pageIndicator, txtStep, btnNext);
    }
    // Example: if recycler_view is missing, id holds R.id.recycler_view, and the later ids such as
    // page_indicator are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
