/*
 * Binds one inflated live_card_bottom_info tree to the vEnterRoom view, a description text and a
 * SlideTextView. The three-argument inflate is the only factory besides bind itself. bind looks
 * the three children up below the root in order and throws for the first one absent. Otherwise it
 * casts the root to ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.view.SlideTextView;

/** Holds the views of R.layout.live_card_bottom_info: the live card's bottom bar: the enter-room button with its text sliding. */
public final class LiveCardBottomInfoBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so the layout may use any view class for v_enter_room without breaking
   * bind.
   */
  @NonNull
  public final View vEnterRoom;

  @NonNull
  public final TextView tvEnterRoomDesc;

  /**
   * The lookup is typed by assignment, so a view with this id that is not a SlideTextView fails
   * with ClassCastException in bind.
   */
  @NonNull
  public final SlideTextView slideTextView;

  private LiveCardBottomInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View vEnterRoom, @NonNull TextView tvEnterRoomDesc, @NonNull SlideTextView slideTextView) {
    this.rootView = rootView;
    this.vEnterRoom = vEnterRoom;
    this.tvEnterRoomDesc = tvEnterRoomDesc;
    this.slideTextView = slideTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardBottomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With attachToParent true the root goes to parent through
    // addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.live_card_bottom_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardBottomInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v_enter_room;
      View vEnterRoom = ViewBindings.findChildViewById(rootView, id);
      if (vEnterRoom == null) {
        break missingId;
      }

      id = R.id.tv_enter_room_desc;
      TextView tvEnterRoomDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterRoomDesc == null) {
        break missingId;
      }

      id = R.id.slide_text_view;
      SlideTextView slideTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideTextView == null) {
        break missingId;
      }

      return new LiveCardBottomInfoBinding((ConstraintLayout) rootView, vEnterRoom, tvEnterRoomDesc, slideTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
