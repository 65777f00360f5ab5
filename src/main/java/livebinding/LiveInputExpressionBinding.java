/*
 * Binds the live room's comment input layout to eleven views in one expression: inflate builds the
 * tree and passes it to bind, which looks up ten children by id and hands them, with the root cast
 * to a LinearLayout, to the private constructor. The binding is a plain holder, and whoever
 * inflates it sets text, listeners and visibility on its fields.
 */
package livebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.view.LiveFanGroupTailLightView;
import com.lorrenia.quasato.general.expression.CommonExpressionPanelView;
import com.lorrenia.quasato.general.expression.view.CommonExpressionAssociateView;
import com.lorrenia.quasato.general.view.RichEditText;
import com.lorrenia.quasato.online.view.CommentAnnouncementView;

/** Holds the views of R.layout.live_input_expression: the live room's comment input with its expression panel. */
public final class LiveInputExpressionBinding implements ViewBinding {

  /**
   * The layout's root, reached through getRoot only.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentAnnouncementView announcementView;

  @NonNull
  public final CommonExpressionAssociateView associateView;

  @NonNull
  public final CheckBox cbAnnouncement;

  @NonNull
  public final CommonExpressionPanelView expressionPanel;

  @NonNull
  public final ImageView liveEmojiBtn;

  /**
   * A RichEditText rather than a plain EditText; bind's lookup for live_input_edit is cast to this
   * type.
   */
  @NonNull
  public final RichEditText liveInputEdit;

  @NonNull
  public final LiveFanGroupTailLightView liveRoomTail;

  @NonNull
  public final LinearLayout llEditContainer;

  @NonNull
  public final TextView tvInputEmpty;

  @NonNull
  public final TextView tvSend;

  /**
   * Parameter order is the contract with bind: each argument there is cast to the type at its
   * position, so reordering one side without the other fails at run time with a
   * ClassCastException.
   */
  private LiveInputExpressionBinding(@NonNull LinearLayout rootView, @NonNull CommentAnnouncementView announcementView,
      @NonNull CommonExpressionAssociateView associateView, @NonNull CheckBox cbAnnouncement,
      @NonNull CommonExpressionPanelView expressionPanel, @NonNull ImageView liveEmojiBtn, @NonNull RichEditText liveInputEdit,
      @NonNull LiveFanGroupTailLightView liveRoomTail, @NonNull LinearLayout llEditContainer, @NonNull TextView tvInputEmpty,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.announcementView = announcementView;
    this.associateView = associateView;
    this.cbAnnouncement = cbAnnouncement;
    this.expressionPanel = expressionPanel;
    this.liveEmojiBtn = liveEmojiBtn;
    this.liveInputEdit = liveInputEdit;
    this.liveRoomTail = liveRoomTail;
    this.llEditContainer = llEditContainer;
    this.tvInputEmpty = tvInputEmpty;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveInputExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveInputExpressionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the returned root is always the layout's
    // top view; attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.live_input_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveInputExpressionBinding bind(@NonNull View rootView) {
    // Arguments are evaluated in order, and findChildViewById is generic, so each result is cast
    // to its parameter's type (the third to CheckBox for cb_announcement). A root that is not a
    // LinearLayout throws at the first cast, before any lookup runs.
    return new LiveInputExpressionBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.announcement_view),
        ViewBindings.findChildViewById(rootView, R.id.associate_view),
        ViewBindings.findChildViewById(rootView, R.id.cb_announcement),
        ViewBindings.findChildViewById(rootView, R.id.expression_panel),
        ViewBindings.findChildViewById(rootView, R.id.live_emoji_btn),
        ViewBindings.findChildViewById(rootView, R.id.live_input_edit),
        ViewBindings.findChildViewById(rootView, R.id.live_room_tail),
        ViewBindings.findChildViewById(rootView, R.id.ll_edit_container),
        ViewBindings.findChildViewById(rootView, R.id.tv_input_empty),
        ViewBindings.findChildViewById(rootView, R.id.tv_send));
  }
}
