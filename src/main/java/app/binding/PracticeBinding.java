/*
 * Binds the practice screen: a ConstraintLayout root with a top bar, room name, switch and close
 * controls, chat, record, home and general content areas, and a dialog background with its
 * container. inflate creates the tree from the layout and passes the root to bind, which resolves
 * all ten ids in a fixed order and builds the binding only if every one is present. Lookups search
 * the whole tree under the root, so nested views are found without going through their containers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PracticeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lytTopBar;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView btnSwitchRoom;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout lytPracticeChat;

  /**
   * Typed as a plain View, so any view class may carry this id.
   */
  @NonNull
  public final View lytRecord;

  @NonNull
  public final FrameLayout lytPracticeHome;

  @NonNull
  public final FrameLayout lytContainer;

  @NonNull
  public final View vwDialogBg;

  @NonNull
  public final FrameLayout lytDialogContainer;

  private PracticeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lytTopBar, @NonNull TextView tvRoomName, @NonNull TextView btnSwitchRoom, @NonNull ImageView btnClose, @NonNull FrameLayout lytPracticeChat, @NonNull View lytRecord, @NonNull FrameLayout lytPracticeHome, @NonNull FrameLayout lytContainer, @NonNull View vwDialogBg, @NonNull FrameLayout lytDialogContainer) {
    this.rootView = rootView;
    this.lytTopBar = lytTopBar;
    this.tvRoomName = tvRoomName;
    this.btnSwitchRoom = btnSwitchRoom;
    this.btnClose = btnClose;
    this.lytPracticeChat = lytPracticeChat;
    this.lytRecord = lytRecord;
    this.lytPracticeHome = lytPracticeHome;
    this.lytContainer = lytContainer;
    this.vwDialogBg = vwDialogBg;
    this.lytDialogContainer = lytDialogContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and its XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the screen root rather than the parent; attaching
    // happens below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break exits with the one that was not found;
    // for example, if only lyt_record is absent, the five lookups before it succeed and the
    // message names lyt_record.
    missingId: {
      id = R.id.lyt_top_bar;
      LinearLayout lytTopBar = ViewBindings.findChildViewById(rootView, id);
      if (lytTopBar == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.btn_switch_room;
      TextView btnSwitchRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchRoom == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lyt_practice_chat;
      FrameLayout lytPracticeChat = ViewBindings.findChildViewById(rootView, id);
      if (lytPracticeChat == null) {
        break missingId;
      }

      id = R.id.lyt_record;
      View lytRecord = ViewBindings.findChildViewById(rootView, id);
      if (lytRecord == null) {
        break missingId;
      }

      id = R.id.lyt_practice_home;
      FrameLayout lytPracticeHome = ViewBindings.findChildViewById(rootView, id);
      if (lytPracticeHome == null) {
        break missingId;
      }

      id = R.id.lyt_container;
      FrameLayout lytContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytContainer == null) {
        break missingId;
      }

      id = R.id.vw_dialog_bg;
      View vwDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (vwDialogBg == null) {
        break missingId;
      }

      id = R.id.lyt_dialog_container;
      FrameLayout lytDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytDialogContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; several are FrameLayout, so
      // swapping two would still compile but bind the wrong views.
      return new PracticeBinding((ConstraintLayout) rootView, lytTopBar, tvRoomName, btnSwitchRoom, btnClose, lytPracticeChat, lytRecord, lytPracticeHome, lytContainer, vwDialogBg, lytDialogContainer);
    }
    // getResourceName gives the full name, of the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
