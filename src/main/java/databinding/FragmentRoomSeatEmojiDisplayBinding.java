/*
 * Binds the seat emoji page layout to four typed fields under a LinearLayout root. The constructor
 * does the lookups itself, so inflate is the only way to get an instance and no missing-view check
 * is made.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.fragment_room_seat_emoji_display (a seat emoji tab's page).
 */
public final class FragmentRoomSeatEmojiDisplayBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRemainingValidityPeriod;

  @NonNull
  public final TextView tvEmojiDuration;

  @NonNull
  public final TextView tvRenewBtn;

  @NonNull
  public final RecyclerView rvEmoji;

  /**
   * Each findViewById searches the root and its descendants; an id absent from the inflated tree
   * leaves its field null instead of throwing.
   */
  private FragmentRoomSeatEmojiDisplayBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.llRemainingValidityPeriod = rootView.findViewById(R.id.ll_remaining_validity_period);
    this.tvEmojiDuration = rootView.findViewById(R.id.tv_emoji_duration);
    this.tvRenewBtn = rootView.findViewById(R.id.tv_renew_btn);
    this.rvEmoji = rootView.findViewById(R.id.rv_emoji);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomSeatEmojiDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and attachToParent false keeps it that way.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomSeatEmojiDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_seat_emoji_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new FragmentRoomSeatEmojiDisplayBinding((LinearLayout) root);
  }
}
