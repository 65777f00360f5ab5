/*
 * Binds the coin_jar_holder layout: a FrameLayout root wrapping one AssemblyCoinJarView. inflate
 * creates the tree and calls bind, which finds the jar view by id and throws NullPointerException
 * naming the id if it is not among the root's descendants.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.feature.assembly.AssemblyCoinJarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.coin_jar_holder.
 */
public final class CoinJarHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AssemblyCoinJarView coinJarView;

  private CoinJarHolderBinding(@NonNull FrameLayout rootView, @NonNull AssemblyCoinJarView coinJarView) {
    this.rootView = rootView;
    this.coinJarView = coinJarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinJarHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinJarHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.coin_jar_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view passed to bind is the layout's own root, not parent, because inflation was done
    // with attachToRoot false.
    return bind(root);
  }

  @NonNull
  public static CoinJarHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coin_jar_view;
      // findChildViewById is generic, so its result is cast to the declared type at assignment. A
      // view of another class under this id throws ClassCastException instead of being reported as
      // missing.
      AssemblyCoinJarView coinJarView = ViewBindings.findChildViewById(rootView, id);
      if (coinJarView == null) {
        break missingId;
      }

      return new CoinJarHolderBinding((FrameLayout) rootView, coinJarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
