/*
 * Binds the fourteen child views of a practice chat layout: two RecyclerViews, a comment button,
 * and a set of bubble views. The bubble views are a mask, two bubble layouts, a triangle image,
 * message text, an extra layout, cover and avatar images, and title, subtitle and button text.
 * inflate builds practice_chat and calls bind. bind looks up each id in a fixed order and either
 * constructs the binding with all of them or throws for the first absent one. The binding holds no
 * state beyond these final references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice_chat. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PracticeChatBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rcyRobotList;

  @NonNull
  public final RecyclerView rcyChatList;

  @NonNull
  public final TextView btnComment;

  /**
   * viewBubbleMask is typed as plain View, so only View methods such as visibility and click
   * listeners are available on it without a cast.
   */
  @NonNull
  public final View viewBubbleMask;

  /**
   * lytBubble and layoutBubble are two different LinearLayouts, found by lyt_bubble and
   * layout_bubble. Their names are close, so keep them apart when editing.
   */
  @NonNull
  public final LinearLayout lytBubble;

  @NonNull
  public final ImageView imgBubbleTriangle;

  @NonNull
  public final LinearLayout layoutBubble;

  @NonNull
  public final TextView txtBubbleMessage;

  @NonNull
  public final LinearLayout lytBubbleExtra;

  @NonNull
  public final ImageView imgSongCover;

  @NonNull
  public final ImageView imgRoomAvatar;

  @NonNull
  public final TextView txtBubbleTitle;

  @NonNull
  public final TextView txtBubbleSubtitle;

  @NonNull
  public final TextView txtBubbleButton;

  /**
   * Takes its arguments in the same order as bind looks the views up. Since several share a type,
   * swapping two TextView or ImageView arguments would still compile but wire the wrong views.
   */
  private PracticeChatBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rcyRobotList, @NonNull RecyclerView rcyChatList, @NonNull TextView btnComment, @NonNull View viewBubbleMask, @NonNull LinearLayout lytBubble, @NonNull ImageView imgBubbleTriangle, @NonNull LinearLayout layoutBubble, @NonNull TextView txtBubbleMessage, @NonNull LinearLayout lytBubbleExtra, @NonNull ImageView imgSongCover, @NonNull ImageView imgRoomAvatar, @NonNull TextView txtBubbleTitle, @NonNull TextView txtBubbleSubtitle, @NonNull TextView txtBubbleButton) {
    this.rootView = rootView;
    this.rcyRobotList = rcyRobotList;
    this.rcyChatList = rcyChatList;
    this.btnComment = btnComment;
    this.viewBubbleMask = viewBubbleMask;
    this.lytBubble = lytBubble;
    this.imgBubbleTriangle = imgBubbleTriangle;
    this.layoutBubble = layoutBubble;
    this.txtBubbleMessage = txtBubbleMessage;
    this.lytBubbleExtra = lytBubbleExtra;
    this.imgSongCover = imgSongCover;
    this.imgRoomAvatar = imgRoomAvatar;
    this.txtBubbleTitle = txtBubbleTitle;
    this.txtBubbleSubtitle = txtBubbleSubtitle;
    this.txtBubbleButton = txtBubbleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching happens only through the explicit addView below. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.practice_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeChatBinding bind(@NonNull View rootView) {
    int id;
    // All fourteen lookups share this block, and each failure breaks out with id set to the view
    // being sought. For example, if img_song_cover is missing, the nine lookups before it succeed,
    // the four after it never run, and the message names img_song_cover.
    missingId: {
      id = R.id.rcy_robot_list;
      RecyclerView rcyRobotList = ViewBindings.findChildViewById(rootView, id);
      if (rcyRobotList == null) {
        break missingId;
      }

      id = R.id.rcy_chat_list;
      RecyclerView rcyChatList = ViewBindings.findChildViewById(rootView, id);
      if (rcyChatList == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      TextView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      // The mask is fetched as a plain View, so any view class under view_bubble_mask is accepted.
      id = R.id.view_bubble_mask;
      View viewBubbleMask = ViewBindings.findChildViewById(rootView, id);
      if (viewBubbleMask == null) {
        break missingId;
      }

      id = R.id.lyt_bubble;
      LinearLayout lytBubble = ViewBindings.findChildViewById(rootView, id);
      if (lytBubble == null) {
        break missingId;
      }

      id = R.id.img_bubble_triangle;
      ImageView imgBubbleTriangle = ViewBindings.findChildViewById(rootView, id);
      if (imgBubbleTriangle == null) {
        break missingId;
      }

      id = R.id.layout_bubble;
      LinearLayout layoutBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutBubble == null) {
        break missingId;
      }

      id = R.id.txt_bubble_message;
      TextView txtBubbleMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtBubbleMessage == null) {
        break missingId;
      }

      id = R.id.lyt_bubble_extra;
      LinearLayout lytBubbleExtra = ViewBindings.findChildViewById(rootView, id);
      if (lytBubbleExtra == null) {
        break missingId;
      }

      id = R.id.img_song_cover;
      ImageView imgSongCover = ViewBindings.findChildViewById(rootView, id);
      if (imgSongCover == null) {
        break missingId;
      }

      id = R.id.img_room_avatar;
      ImageView imgRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomAvatar == null) {
        break missingId;
      }

      id = R.id.txt_bubble_title;
      TextView txtBubbleTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBubbleTitle == null) {
        break missingId;
      }

      id = R.id.txt_bubble_subtitle;
      TextView txtBubbleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBubbleSubtitle == null) {
        break missingId;
      }

      // txt_bubble_button is the last lookup, so passing this check means every required view was
      // found.
      id = R.id.txt_bubble_button;
      TextView txtBubbleButton = ViewBindings.findChildViewById(rootView, id);
      if (txtBubbleButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PracticeChatBinding((FrameLayout) rootView, rcyRobotList, rcyChatList, btnComment, viewBubbleMask, lytBubble, imgBubbleTriangle, layoutBubble, txtBubbleMessage, lytBubbleExtra, imgSongCover, imgRoomAvatar, txtBubbleTitle, txtBubbleSubtitle, txtBubbleButton);
    }
    // getResourceName gives the full name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
