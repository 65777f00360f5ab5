/*
 * Binds a program card layout. Under a FrameLayout root it holds a background frame, a background
 * image, a title text, a ViewFlipper and a people-count text. bind searches for them in that order
 * and throws with the resource name of the first one not found. The inflate overloads inflate the
 * layout and pass its root to bind. roomBg is a separate FrameLayout under the root, not the root
 * itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_square_program. */
public final class PartySquareProgramBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * This is an inner frame found by the id room_bg. getRoot returns rootView, not this view.
   */
  @NonNull
  public final FrameLayout roomBg;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewFlipper programFlipper;

  @NonNull
  public final TextView tvPeopleCount;

  private PartySquareProgramBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout roomBg, @NonNull ImageView ivBackground, @NonNull TextView tvTitle, @NonNull ViewFlipper programFlipper, @NonNull TextView tvPeopleCount) {
    this.rootView = rootView;
    this.roomBg = roomBg;
    this.ivBackground = ivBackground;
    this.tvTitle = tvTitle;
    this.programFlipper = programFlipper;
    this.tvPeopleCount = tvPeopleCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySquareProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySquareProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The root is attached afterwards
    // only if attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.party_square_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySquareProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so the first failure decides the message. For example, a
    // layout missing program_flipper and tv_people_count reports program_flipper, and
    // tv_people_count is never searched.
    missingId: {
      id = R.id.room_bg;
      FrameLayout roomBg = ViewBindings.findChildViewById(rootView, id);
      if (roomBg == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.program_flipper;
      ViewFlipper programFlipper = ViewBindings.findChildViewById(rootView, id);
      if (programFlipper == null) {
        break missingId;
      }

      id = R.id.tv_people_count;
      TextView tvPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleCount == null) {
        break missingId;
      }

      // The holder is built only after all five views are found. The root is cast to FrameLayout
      // without a check.
      return new PartySquareProgramBinding((FrameLayout) rootView, roomBg, ivBackground, tvTitle, programFlipper, tvPeopleCount);
    }
    // getResourceName converts the id of the failed lookup into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
