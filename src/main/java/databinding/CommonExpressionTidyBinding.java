/*
 * Gives typed access to the ten child views of the expression tidy layout and to its LinearLayout
 * root. inflate builds the view tree and bind then resolves each child by id in field order.
 * Binding succeeds only when all ten ids are found; the first missing one ends it with a
 * NullPointerException that names it. The resulting object holds final references only and has no
 * other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.EmptyView;
import com.lorrenia.quasato.shared.view.WarningView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_expression_tidy. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class CommonExpressionTidyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView expandText;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final FrameLayout footerView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final WarningView warningView;

  @NonNull
  public final TextView deleteButton;

  /**
   * Parameter order is the contract with bind; closeButton and loadingView are both View and six
   * parameters are TextView, so a reordering here or at the call would compile unnoticed.
   */
  private CommonExpressionTidyBinding(@NonNull LinearLayout rootView, @NonNull View closeButton, @NonNull TextView titleView, @NonNull TextView expandText, @NonNull TextView hintView, @NonNull RecyclerView recyclerView, @NonNull View loadingView, @NonNull FrameLayout footerView, @NonNull EmptyView emptyView, @NonNull WarningView warningView, @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.expandText = expandText;
    this.hintView = hintView;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.footerView = footerView;
    this.emptyView = emptyView;
    this.warningView = warningView;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonExpressionTidyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned free-standing, without layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonExpressionTidyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below because the inflater, if it attached, would hand
    // back the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.common_expression_tidy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonExpressionTidyBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup so that, after a break out of this block, it identifies the
    // first view that was not found.
    missingId: {
      id = R.id.close_button;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.expand_text;
      TextView expandText = ViewBindings.findChildViewById(rootView, id);
      if (expandText == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // Ids come from one shared R class, so the same id can appear in other layouts; the lookup
      // searches only the descendants of rootView, so only views inside this tree are found.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      FrameLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.warning_view;
      WarningView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      // Last lookup; reaching past it means all ten children exist.
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root class throws
      // ClassCastException at this point.
      return new CommonExpressionTidyBinding((LinearLayout) rootView, closeButton, titleView, expandText, hintView, recyclerView, loadingView, footerView, emptyView, warningView, deleteButton);
    }
    // Only a break reaches here, and id then holds the failing lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
