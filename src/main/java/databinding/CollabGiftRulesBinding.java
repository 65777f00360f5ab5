/*
 * Binds the collab gift rules sheet layout: a LinearLayout root with a title, a RecyclerView of
 * rules and a close view. The only inflate takes a parent and an attach flag, then calls bind.
 * bind looks up the three children with the root's findViewById and passes them to the constructor
 * in one expression.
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

import com.melodi.android.melodi.R;

/** The view binding of R.layout.collab_gift_rules: the collab gift rules sheet (title, rules list, close button). */
public final class CollabGiftRulesBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvRules;

  @NonNull
  public final View btnClose;

  private CollabGiftRulesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull RecyclerView rvRules, @NonNull View btnClose) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.rvRules = rvRules;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollabGiftRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collab_gift_rules, parent, false);
    // Attaching is a separate addView call, so it needs a non-null parent whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollabGiftRulesBinding bind(@NonNull View rootView) {
    // Arguments are positional and follow the constructor order: title, list, close. The ids carry
    // a gift_rules part that the field names drop.
    return new CollabGiftRulesBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tv_gift_rules_title),
        rootView.findViewById(R.id.rv_gift_rules),
        rootView.findViewById(R.id.btn_gift_rules_close));
  }
}
