/*
 * Binds one inflated live_bottom_collection_view tree to its RecyclerView of collections. inflate
 * creates the tree and passes its root to bind. bind requires the list below that root and a
 * FrameLayout root, then stores both in a binding whose fields never change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_bottom_collection_view.
 */
public final class LiveBottomCollectionViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding holds only the view. Nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvCollections;

  private LiveBottomCollectionViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvCollections) {
    this.rootView = rootView;
    this.rvCollections = rvCollections;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBottomCollectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBottomCollectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_bottom_collection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBottomCollectionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_collections;
      RecyclerView rvCollections = ViewBindings.findChildViewById(rootView, id);
      if (rvCollections == null) {
        break missingId;
      }

      // Reached only after the list lookup succeeded. A root of any type other than FrameLayout
      // makes this cast throw ClassCastException instead of the NullPointerException below.
      return new LiveBottomCollectionViewBinding((FrameLayout) rootView, rvCollections);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
