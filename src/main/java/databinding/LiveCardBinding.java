/*
 * Binds one inflated live_card tree to a cover image, two plain views and a FrameLayout holding
 * the card. Only the three-argument inflate exists, and it passes the root to bind. bind requires
 * all four children in a fixed order and builds a binding holding them plus the FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_card: the live card in the feed (its cover, the frames of its pages, its click cover; the mix feed's card host puts the card in its card frame). */
public final class LiveCardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * Typed only as View, so bind accepts any view class with this id, and callers needing a
   * subclass must cast it themselves.
   */
  @NonNull
  public final View vCoverPlaceholder;

  @NonNull
  public final View vClickIntercept;

  /**
   * Looked up by R.id.live_card_container. The field name and the id differ, so search the layout
   * by the id.
   */
  @NonNull
  public final FrameLayout cardContainer;

  private LiveCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover, @NonNull View vCoverPlaceholder, @NonNull View vClickIntercept, @NonNull FrameLayout cardContainer) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.vCoverPlaceholder = vCoverPlaceholder;
    this.vClickIntercept = vClickIntercept;
    this.cardContainer = cardContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and the first failure stops the rest, so a layout lacking both
      // cover views reports only iv_cover.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.v_cover_placeholder;
      View vCoverPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vCoverPlaceholder == null) {
        break missingId;
      }

      id = R.id.v_click_intercept;
      View vClickIntercept = ViewBindings.findChildViewById(rootView, id);
      if (vClickIntercept == null) {
        break missingId;
      }

      id = R.id.live_card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      // Every child was found at this point, so only the root cast can still fail.
      return new LiveCardBinding((FrameLayout) rootView, ivCover, vCoverPlaceholder, vClickIntercept, cardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
