/*
 * Gives typed access to the main_sing_sub_chorus layout under its LinearLayout root: a close
 * button, a loading view, a recycler view, a ContentContainer status view and a
 * SwipeRefreshLayout. inflate inflates the layout against the parent and then calls bind. bind
 * looks the five views up one by one in field order and builds the binding only after each of them
 * is found. At the first view absent it throws a NullPointerException whose message carries that
 * view's resource name.
 */
package l41;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.common.view.STLoadingView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/** Holds the views of the sing home's chorus sub page, R.layout.main_sing_sub_chorus. */
public final class MainSingSubChorusBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final STLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ContentContainer statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private MainSingSubChorusBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull STLoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull ContentContainer statusView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSingSubChorusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without the inflater attaching it;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.main_sing_sub_chorus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSingSubChorusBinding bind(@NonNull View rootView) {
    int id;
    // id holds each view's id before its lookup, so a break leaves the id of the first view not
    // found; with loading_view and status_view both absent, loading_view is reported.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      STLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_view;
      ContentContainer statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The refresh layout is the status view's content, under the container's content id.
      id = R.id.P;
      // The generic lookup casts to SwipeRefreshLayout on assignment, so a view of another class
      // under this id throws a ClassCastException rather than the missing-view error.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new MainSingSubChorusBinding((LinearLayout) rootView, closeButton, loadingView,
          recyclerView, statusView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
