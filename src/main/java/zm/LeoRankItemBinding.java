/*
 * Binds the four child views of a rank row to typed fields. inflate builds the row without
 * attaching it through the inflater, adds it to the parent on request and passes it to bind. bind
 * looks each view up by id in field order, and it throws on the first one that is absent, so a
 * binding that is returned always holds all four views.
 */
package zm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;

/**
 * Holds the views of R.layout.leo_rank_row, a row of the leo room's win rank.
 */
public final class LeoRankItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leoRankNo;

  @NonNull
  public final BadgeAvatarView leoRankAvatar;

  @NonNull
  public final TextView leoRankName;

  @NonNull
  public final TextView leoRankCount;

  private LeoRankItemBinding(@NonNull LinearLayout rootView, @NonNull TextView leoRankNo,
      @NonNull BadgeAvatarView leoRankAvatar, @NonNull TextView leoRankName, @NonNull TextView leoRankCount) {
    this.rootView = rootView;
    this.leoRankNo = leoRankNo;
    this.leoRankAvatar = leoRankAvatar;
    this.leoRankName = leoRankName;
    this.leoRankCount = leoRankCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeoRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false the inflater returns the row itself rather than the parent, so bind gets
    // the row as its root and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.leo_rank_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeoRankItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // A failed lookup leaves this block and skips the constructor. Only a row that has all four
    // views reaches the return.
    missingId: {
      id = R.id.leo_rank_no;
      TextView leoRankNo = ViewBindings.findChildViewById(rootView, id);
      if (leoRankNo == null) {
        break missingId;
      }

      id = R.id.leo_rank_avatar;
      BadgeAvatarView leoRankAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leoRankAvatar == null) {
        break missingId;
      }

      id = R.id.leo_rank_name;
      TextView leoRankName = ViewBindings.findChildViewById(rootView, id);
      if (leoRankName == null) {
        break missingId;
      }

      id = R.id.leo_rank_count;
      TextView leoRankCount = ViewBindings.findChildViewById(rootView, id);
      if (leoRankCount == null) {
        break missingId;
      }

      // The root is cast as it comes; a layout whose root is not a LinearLayout fails here with a
      // ClassCastException.
      return new LeoRankItemBinding((LinearLayout) rootView, leoRankNo, leoRankAvatar, leoRankName, leoRankCount);
    }
    // getResourceName gives the id's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
