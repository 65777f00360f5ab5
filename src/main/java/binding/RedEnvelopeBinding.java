/*
 * Binds the red envelope chat card: a money icon, a coin total, a bomb icon, a bomb count and a
 * content text under an EnhancedRelativeLayout root. inflate creates the tree from the chat layout
 * and hands it to bind, which casts the root first and then resolves the five ids in order. Each
 * lookup throws as soon as its view is absent, so a binding is only built when all five are
 * present.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.chatlib.R;
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout;

/** Holds the views of R.layout.chat_red_envelope (a family red packet's chat card). Instances come only from inflate or bind. */
public final class RedEnvelopeBinding implements ViewBinding {

  @NonNull
  private final EnhancedRelativeLayout rootView;

  @NonNull
  public final ImageView iconMoney;

  @NonNull
  public final TextView tvCoinTotal;

  @NonNull
  public final ImageView iconBomb;

  @NonNull
  public final TextView tvBombNumber;

  @NonNull
  public final TextView tvContent;

  private RedEnvelopeBinding(@NonNull EnhancedRelativeLayout rootView, @NonNull ImageView iconMoney, @NonNull TextView tvCoinTotal, @NonNull ImageView iconBomb, @NonNull TextView tvBombNumber, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.iconMoney = iconMoney;
    this.tvCoinTotal = tvCoinTotal;
    this.iconBomb = iconBomb;
    this.tvBombNumber = tvBombNumber;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public EnhancedRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedEnvelopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedEnvelopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_red_envelope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedEnvelopeBinding bind(@NonNull View view) {
    // Casting before any lookup means a root of another type fails with ClassCastException before
    // any id is checked.
    EnhancedRelativeLayout rootView = (EnhancedRelativeLayout) view;
    // id holds the current lookup so the throw can turn it into a resource name. Unlike a labeled
    // block, each check throws at its own site.
    int id;
    id = R.id.chat_red_envelope_money;
    ImageView iconMoney = ViewBindings.findChildViewById(rootView, id);
    if (iconMoney == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_red_envelope_coin_total;
    TextView tvCoinTotal = ViewBindings.findChildViewById(rootView, id);
    if (tvCoinTotal == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The bomb icon and its count are required like the others; a layout without
    // chat_red_envelope_bomb throws here, after the money icon and coin total were found.
    id = R.id.chat_red_envelope_bomb;
    ImageView iconBomb = ViewBindings.findChildViewById(rootView, id);
    if (iconBomb == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_red_envelope_bomb_number;
    TextView tvBombNumber = ViewBindings.findChildViewById(rootView, id);
    if (tvBombNumber == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_red_envelope_content;
    TextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root was already cast above, so no further type check happens here.
    return new RedEnvelopeBinding(rootView, iconMoney, tvCoinTotal, iconBomb, tvBombNumber, tvContent);
  }
}
