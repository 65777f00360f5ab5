/*
 * Wraps the singing_king_box_open_get_dialog layout: a FrameLayout root with primary and secondary
 * TextView buttons, a background view and a RecyclerView for rewards. inflate inflates the layout
 * without attaching, adds the root to parent on request and hands it to bind. bind finds the four
 * children in the order primary_button, secondary_button, bg_content, reward_list. It throws at
 * the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.singing_king_box_open_get_dialog.
 */
public final class SingingKingBoxOpenGetDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView secondaryButton;

  @NonNull
  public final View bgContent;

  @NonNull
  public final RecyclerView rewardList;

  private SingingKingBoxOpenGetDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView primaryButton, @NonNull TextView secondaryButton, @NonNull View bgContent, @NonNull RecyclerView rewardList) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.bgContent = bgContent;
    this.rewardList = rewardList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingingKingBoxOpenGetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingingKingBoxOpenGetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.singing_king_box_open_get_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingingKingBoxOpenGetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if primary_button and secondary_button are found but bg_content is not, the
    // break leaves id equal to R.id.bg_content. reward_list is then skipped, and the exception
    // names bg_content.
    missingId: {
      id = R.id.primary_button;
      TextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      TextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.bg_content;
      View bgContent = ViewBindings.findChildViewById(rootView, id);
      if (bgContent == null) {
        break missingId;
      }

      id = R.id.reward_list;
      // The generic lookup result is cast to RecyclerView on assignment. A view with this ID but
      // of another class fails with ClassCastException instead of the missing-view error.
      RecyclerView rewardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardList == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root.
      return new SingingKingBoxOpenGetDialogBinding((FrameLayout) rootView, primaryButton, secondaryButton, bgContent, rewardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
