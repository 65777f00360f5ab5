/*
 * Binds the view_large_card_recommend layout as content merged into a caller-supplied parent.
 * inflate adds the layout's views straight into that parent and then binds parent itself, so
 * getRoot returns the parent, typed only as View. bind resolves seven child views by id in order
 * and throws naming the first absent one. It never casts the root, so any View whose descendants
 * carry these ids can be bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

public final class ViewLargeCardRecommendBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final CardView controlLayout;

  @NonNull
  public final LottieAnimationView lottieSlideshow;

  @NonNull
  public final TextView tvButtonName;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ViewLargeCardRecommendBinding(@NonNull View rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull CardView controlLayout,
      @NonNull LottieAnimationView lottieSlideshow, @NonNull TextView tvButtonName,
      @NonNull TextView tvCount, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.controlLayout = controlLayout;
    this.lottieSlideshow = lottieSlideshow;
    this.tvButtonName = tvButtonName;
    this.tvCount = tvCount;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLargeCardRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the layout's views are placed directly into it. A null parent
    // fails here with the message "parent" instead of somewhere inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent. The returned view, which is parent, is ignored.
    inflater.inflate(R.layout.view_large_card_recommend, parent);
    // Binding parent means the lookups scan all of its children, including any it held before this
    // inflation. findChildViewById returns the first match in child order.
    return bind(parent);
  }

  @NonNull
  public static ViewLargeCardRecommendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Order decides which id is reported: when card_container and control_layout are both absent,
    // only card_container appears in the message.
    missingId: {
      id = R.id.card_container;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.control_layout;
      CardView controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.lottie_slideshow;
      LottieAnimationView lottieSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (lottieSlideshow == null) {
        break missingId;
      }

      id = R.id.tv_button_name;
      TextView tvButtonName = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonName == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type works, and getRoot returns exactly the
      // view passed to bind.
      return new ViewLargeCardRecommendBinding(rootView, cardContainer, controlLayout,
          lottieSlideshow, tvButtonName, tvCount, tvDesc, tvTitle);
    }
    // By this point id holds the first lookup that returned null, and getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
