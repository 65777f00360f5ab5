/*
 * Binds R.layout.common_expression_associate: a LinearLayout root holding a GIF RecyclerView and a
 * CommonExpressionCollectionSearchMoreView. inflate creates the tree and passes it to bind, which
 * looks up both children by id and builds the binding from them. Only the three-argument inflate
 * is offered, so callers always state the parent and whether to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.expression.view.CommonExpressionCollectionSearchMoreView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_expression_associate, the GIFs suggested for the typed text
 * (CommonExpressionAssociateView imports it under this name).
 */
public final class BucketViewModel implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gifRecyclerView;

  @NonNull
  public final CommonExpressionCollectionSearchMoreView searchMoreView;

  private BucketViewModel(@NonNull LinearLayout rootView, @NonNull RecyclerView gifRecyclerView,
      @NonNull CommonExpressionCollectionSearchMoreView searchMoreView) {
    this.rootView = rootView;
    this.gifRecyclerView = gifRecyclerView;
    this.searchMoreView = searchMoreView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BucketViewModel inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent serves only for layout params; attachToParent true adds the view below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.common_expression_associate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BucketViewModel bind(@NonNull View rootView) {
    RecyclerView gifRecyclerView = ViewBindings.findChildViewById(rootView, R.id.gif_recycler_view);
    CommonExpressionCollectionSearchMoreView searchMoreView = ViewBindings.findChildViewById(rootView, R.id.search_more_view);
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new BucketViewModel((LinearLayout) rootView, gifRecyclerView, searchMoreView);
  }
}
