/*
 * Binds the room feed card's layout. inflate builds the layout and hands its root to bind, which
 * looks up five child views by id and keeps them as fields next to the root. bind checks them one
 * by one and stops at the first missing view, so a binding exists only when all five were found.
 */
package roombinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.view.RoomBgView;
import com.lorrenia.quasato.shared.view.OnlineFeedErrorStatusView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.fragment_feed_room_container: the room feed's room card (FeedRoomContainerFragment). */
public final class TemplateViewModel implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final RoomBgView coverImageView;
  @NonNull
  public final FrameLayout contentContainer;
  @NonNull
  public final FrameLayout roomEntry;
  @NonNull
  public final ViewStub bottomInfoStub;
  @NonNull
  public final OnlineFeedErrorStatusView errorStatusView;
  /**
   * Private, so only bind creates a binding, after every view has been found.
   */
  private TemplateViewModel(@NonNull FrameLayout rootView, @NonNull RoomBgView coverImageView, @NonNull FrameLayout contentContainer, @NonNull FrameLayout roomEntry, @NonNull ViewStub bottomInfoStub, @NonNull OnlineFeedErrorStatusView errorStatusView) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.contentContainer = contentContainer;
    this.roomEntry = roomEntry;
    this.bottomInfoStub = bottomInfoStub;
    this.errorStatusView = errorStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateViewModel inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateViewModel inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand only when asked, so bind gets the
    // same root either way; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_feed_room_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateViewModel bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so breaking out of this labelled block
    // leaves id naming the view that was missing.
    missingId: {
      id = R.id.feed_room_cover;
      RoomBgView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.feed_room_content;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.feed_room_entry;
      FrameLayout roomEntry = ViewBindings.findChildViewById(rootView, id);
      if (roomEntry == null) {
        break missingId;
      }

      id = R.id.feed_room_bottom_info_stub;
      ViewStub bottomInfoStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoStub == null) {
        break missingId;
      }

      id = R.id.feed_room_error_status;
      OnlineFeedErrorStatusView errorStatusView = ViewBindings.findChildViewById(rootView, id);
      if (errorStatusView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new TemplateViewModel((FrameLayout) rootView, coverImageView, contentContainer, roomEntry, bottomInfoStub, errorStatusView);
    }
    // The full resource name, in the form package:id/feed_room_entry, goes into the message so the
    // missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
