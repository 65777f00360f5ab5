/*
 * Wraps the family_gift_receiver_item layout as a view binding: a FrameLayout root holding a
 * gradient background view, a content row, a framed family icon and an arrow frame. inflate builds
 * the tree and passes it to bind. bind looks up the five children in order, then either returns a
 * binding with all of them or throws naming the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.utils.AdvancedGradientView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.family_gift_receiver_item.
 */
public final class FamilyMomentPresenter implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The lookup result is assigned to AdvancedGradientView, so a view of another class under this
   * id makes the assignment throw ClassCastException; every typed field here works the same way.
   */
  @NonNull
  public final AdvancedGradientView bgGradient;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout vFamilyFrame;

  @NonNull
  public final ImageView ivFamilyIcon;

  @NonNull
  public final FrameLayout flArrow;

  private FamilyMomentPresenter(@NonNull FrameLayout rootView, @NonNull AdvancedGradientView bgGradient, @NonNull LinearLayout layoutContent, @NonNull FrameLayout vFamilyFrame, @NonNull ImageView ivFamilyIcon, @NonNull FrameLayout flArrow) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.layoutContent = layoutContent;
    this.vFamilyFrame = vFamilyFrame;
    this.ivFamilyIcon = ivFamilyIcon;
    this.flArrow = flArrow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMomentPresenter inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMomentPresenter inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to get layout params; attachToParent true needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.family_gift_receiver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMomentPresenter bind(@NonNull View rootView) {
    // Left holding the id of the failing lookup when the block is exited by break, so the message
    // names the first missing view.
    int id;
    missingId: {
      id = R.id.bg_gradient;
      AdvancedGradientView bgGradient = ViewBindings.findChildViewById(rootView, id);
      if (bgGradient == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.v_family_frame;
      FrameLayout vFamilyFrame = ViewBindings.findChildViewById(rootView, id);
      if (vFamilyFrame == null) {
        break missingId;
      }

      id = R.id.iv_family_icon;
      ImageView ivFamilyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIcon == null) {
        break missingId;
      }

      // The last lookup; if only fl_arrow is missing, id is R.id.fl_arrow and the message ends
      // with id/fl_arrow.
      id = R.id.fl_arrow;
      FrameLayout flArrow = ViewBindings.findChildViewById(rootView, id);
      if (flArrow == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new FamilyMomentPresenter((FrameLayout) rootView, bgGradient, layoutContent, vFamilyFrame, ivFamilyIcon, flArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
