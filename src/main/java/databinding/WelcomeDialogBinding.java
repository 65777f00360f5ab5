/*
 * Turns the community welcome dialog's layout into typed view fields. inflate builds the view tree
 * and passes its root to bind, which finds each required child by id and returns a binding whose
 * getRoot is that FrameLayout root. bind can also wrap a tree inflated elsewhere, and it throws
 * instead of returning a binding with a view missing.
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
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_welcome_dialog. The welcome shown on joining a community (CommunityWelcomeDialogFragment): the space around it, close, the welcome's rows and confirm.
 */
public final class WelcomeDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View spaceOutside;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtConfirm;

  private WelcomeDialogBinding(@NonNull FrameLayout rootView, @NonNull View spaceOutside, @NonNull LinearLayout layoutContent, @NonNull ImageView btnClose, @NonNull RecyclerView recyclerView, @NonNull TextView txtConfirm) {
    this.rootView = rootView;
    this.spaceOutside = spaceOutside;
    this.layoutContent = layoutContent;
    this.btnClose = btnClose;
    this.recyclerView = recyclerView;
    this.txtConfirm = txtConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to apply to and are dropped,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the parent's type
    // without attaching. Attaching happens just below instead, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.community_welcome_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeDialogBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so a failed lookup is reported by exactly that view. Lookups
    // stop at the first missing one.
    int id;
    missingId: {
      id = R.id.space_outside;
      View spaceOutside = ViewBindings.findChildViewById(rootView, id);
      if (spaceOutside == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_confirm;
      TextView txtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirm == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new WelcomeDialogBinding((FrameLayout) rootView, spaceOutside, layoutContent, btnClose, recyclerView, txtConfirm);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
