/*
 * Gives typed access to the five child views of the expression panel layout and to its
 * LinearLayout root. Both inflate overloads inflate the layout and pass the new root to bind. bind
 * looks up each child by id in a fixed order and builds the object only when every lookup
 * succeeds; the first id that is absent stops it with a NullPointerException naming that id. An
 * instance keeps only these final references and changes nothing after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_expression_panel. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class CommonExpressionPanelBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView emojiTab;

  @NonNull
  public final FrameLayout collectTab;

  @NonNull
  public final ImageView collectLockFlag;

  @NonNull
  public final ImageView backspace;

  private CommonExpressionPanelBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull TextView emojiTab, @NonNull FrameLayout collectTab, @NonNull ImageView collectLockFlag, @NonNull ImageView backspace) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.emojiTab = emojiTab;
    this.collectTab = collectTab;
    this.collectLockFlag = collectLockFlag;
    this.backspace = backspace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonExpressionPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonExpressionPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attach set it returns the parent rather
    // than the inflated root, and bind needs the root; passing parent still lets layout params be
    // made for it.
    View root = inflater.inflate(R.layout.common_expression_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonExpressionPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this labeled block, id still holds the missing view's id for the message below.
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.emoji_tab;
      TextView emojiTab = ViewBindings.findChildViewById(rootView, id);
      if (emojiTab == null) {
        break missingId;
      }

      id = R.id.collect_tab;
      FrameLayout collectTab = ViewBindings.findChildViewById(rootView, id);
      if (collectTab == null) {
        break missingId;
      }

      id = R.id.collect_lock_flag;
      ImageView collectLockFlag = ViewBindings.findChildViewById(rootView, id);
      if (collectLockFlag == null) {
        break missingId;
      }

      id = R.id.backspace;
      ImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      return new CommonExpressionPanelBinding((LinearLayout) rootView, viewPager, emojiTab, collectTab, collectLockFlag, backspace);
    }
    // Reached only by a break; the local string reuses the label's spelling, which Java allows
    // because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
