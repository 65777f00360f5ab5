/*
 * Gives typed access to the eight child views of the expression search layout and to its
 * LinearLayout root. The inflate overloads create the layout and hand it to bind, which resolves
 * the children one by one in declaration order. A single missing id aborts binding with a
 * NullPointerException carrying that id's resource name, so a returned binding always has every
 * field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.EmptyView;
import com.lorrenia.quasato.shared.view.WarningView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_expression_search_more. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class CommonExpressionSearchMoreBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class placed under this id passes the lookup; the same
   * holds for clearButton and loadingView.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final View clearButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout placeholderView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final WarningView warningView;

  private CommonExpressionSearchMoreBinding(@NonNull LinearLayout rootView, @NonNull View closeButton, @NonNull EditText searchInput, @NonNull View clearButton, @NonNull RecyclerView recyclerView, @NonNull FrameLayout placeholderView, @NonNull View loadingView, @NonNull EmptyView emptyView, @NonNull WarningView warningView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.recyclerView = recyclerView;
    this.placeholderView = placeholderView;
    this.loadingView = loadingView;
    this.emptyView = emptyView;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonExpressionSearchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonExpressionSearchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done afterwards with addView because the inflater, when told to attach, would
    // return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.common_expression_search_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonExpressionSearchMoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields; the id is written before each lookup so that a break
    // leaves it naming the view that was not found.
    missingId: {
      id = R.id.close_button;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.clear_button;
      View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      FrameLayout placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // findChildViewById is generic, so the cast to EmptyView happens at this assignment; a view
      // of another class under this id throws ClassCastException here rather than returning null.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.warning_view;
      WarningView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; since several share the type
      // View, swapping two of them would still compile but bind the wrong views.
      return new CommonExpressionSearchMoreBinding((LinearLayout) rootView, closeButton, searchInput, clearButton, recyclerView, placeholderView, loadingView, emptyView, warningView);
    }
    // The resource name turns the numeric id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
