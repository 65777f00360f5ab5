/*
 * Gives typed access to a text-input block's views: two description labels, a FrameLayout, an
 * EditText and two counter labels. inflate builds the tree, and bind resolves each view by id into
 * final fields, throwing with the missing id's name if the layout lacks any. The binding itself
 * writes nothing to these views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_normal_edit_input. The reason input of a community form (CommunityNormalEditInputView): its description, the edit field in its frame, and the typed and most characters.
 */
public final class CommunityNormalEditInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtInputDesc;

  @NonNull
  public final TextView reasonDesc;

  @NonNull
  public final FrameLayout reasonEditLayout;

  @NonNull
  public final EditText reasonEdit;

  /**
   * The current and maximum count labels are separate views, and nothing here links them to
   * reasonEdit, so whoever uses the binding keeps them in step with the text.
   */
  @NonNull
  public final TextView reasonNumCurrent;

  @NonNull
  public final TextView reasonNumMax;

  private CommunityNormalEditInputBinding(@NonNull LinearLayout rootView, @NonNull TextView txtInputDesc, @NonNull TextView reasonDesc, @NonNull FrameLayout reasonEditLayout, @NonNull EditText reasonEdit, @NonNull TextView reasonNumCurrent, @NonNull TextView reasonNumMax) {
    this.rootView = rootView;
    this.txtInputDesc = txtInputDesc;
    this.reasonDesc = reasonDesc;
    this.reasonEditLayout = reasonEditLayout;
    this.reasonEdit = reasonEdit;
    this.reasonNumCurrent = reasonNumCurrent;
    this.reasonNumMax = reasonNumMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityNormalEditInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is not attached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityNormalEditInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even with attachToRoot false, lets the inflater build the root's layout
    // params from that parent.
    View root = inflater.inflate(R.layout.community_normal_edit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityNormalEditInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first absent id ends the block so the rest are skipped;
    // at most one missing view is reported per call.
    missingId: {
      id = R.id.txt_input_desc;
      TextView txtInputDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtInputDesc == null) {
        break missingId;
      }

      id = R.id.reason_desc;
      TextView reasonDesc = ViewBindings.findChildViewById(rootView, id);
      if (reasonDesc == null) {
        break missingId;
      }

      id = R.id.reason_edit_layout;
      FrameLayout reasonEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonEditLayout == null) {
        break missingId;
      }

      id = R.id.reason_edit;
      EditText reasonEdit = ViewBindings.findChildViewById(rootView, id);
      if (reasonEdit == null) {
        break missingId;
      }

      id = R.id.reason_num_current;
      TextView reasonNumCurrent = ViewBindings.findChildViewById(rootView, id);
      if (reasonNumCurrent == null) {
        break missingId;
      }

      id = R.id.reason_num_max;
      TextView reasonNumMax = ViewBindings.findChildViewById(rootView, id);
      if (reasonNumMax == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the cast of rootView to LinearLayout can
      // still throw ClassCastException if the layout root is another type.
      return new CommunityNormalEditInputBinding((LinearLayout) rootView, txtInputDesc, reasonDesc, reasonEditLayout, reasonEdit, reasonNumCurrent, reasonNumMax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
