/*
 * Binds one collab gift rule row: a LinearLayout root with a title TextView and a LinearLayout for
 * the rule's lines. Only the three-argument inflate exists. bind resolves both children with the
 * root's own findViewById and builds the binding in one expression.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** The view binding of R.layout.collab_gift_rule_item: one rule of the collab gift rules (its title and its lines). */
public final class CollabGiftRuleItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llTexts;

  private CollabGiftRuleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull LinearLayout llTexts) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.llTexts = llTexts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollabGiftRuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it receives the row only through the addView below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.collab_gift_rule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollabGiftRuleItemBinding bind(@NonNull View rootView) {
    // The field names differ from the ids: tvTitle comes from tv_gift_rule_title and llTexts from
    // ll_gift_rule_texts. View.findViewById also matches the root itself, unlike
    // ViewBindings.findChildViewById.
    return new CollabGiftRuleItemBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tv_gift_rule_title),
        rootView.findViewById(R.id.ll_gift_rule_texts));
  }
}
