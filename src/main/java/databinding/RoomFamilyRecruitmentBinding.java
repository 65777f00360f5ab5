/*
 * Binds R.layout.room_family_recruitment, a ConstraintLayout holding a plain View, a TextView and
 * a FrameLayout, into one holder. The one-argument inflate forwards with no parent and no
 * attaching. The three-argument form builds the tree and passes it to bind, which finds
 * view_recruit, tv_recruiting and fl_close in that order. The first absent id ends the search with
 * a NullPointerException naming it, so a returned binding holds all three views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_family_recruitment.
 */
public final class RoomFamilyRecruitmentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View viewRecruit;

  @NonNull
  public final TextView tvRecruiting;

  @NonNull
  public final FrameLayout flClose;

  private RoomFamilyRecruitmentBinding(@NonNull ConstraintLayout rootView, @NonNull View viewRecruit, @NonNull TextView tvRecruiting, @NonNull FrameLayout flClose) {
    this.rootView = rootView;
    this.viewRecruit = viewRecruit;
    this.tvRecruiting = tvRecruiting;
    this.flClose = flClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFamilyRecruitmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like calling the longer form with null and false: the root gets no layout params from
    // a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomFamilyRecruitmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here. addView below attaches only on request, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.room_family_recruitment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFamilyRecruitmentBinding bind(@NonNull View rootView) {
    int id;
    // id always names the view being searched, so after a break it is the missing one. If
    // tv_recruiting is absent, fl_close is never searched.
    missingId: {
      id = R.id.view_recruit;
      View viewRecruit = ViewBindings.findChildViewById(rootView, id);
      if (viewRecruit == null) {
        break missingId;
      }

      id = R.id.tv_recruiting;
      TextView tvRecruiting = ViewBindings.findChildViewById(rootView, id);
      if (tvRecruiting == null) {
        break missingId;
      }

      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout makes this cast fail.
      return new RoomFamilyRecruitmentBinding((ConstraintLayout) rootView, viewRecruit, tvRecruiting, flClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
