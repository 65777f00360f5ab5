/*
 * Wraps the family home title bar layout: a LinearLayout root with three image views and a title
 * text. inflate builds the tree and hands it to bind, which looks up imb_back, imb_sala, imb_more
 * and tv_title in that order. Instead of a shared labeled block, each lookup here throws at once
 * with its own id, so the first missing view ends binding and later ones are not searched.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_home_title (the family home's title bar: back, chat room and more buttons and the title).
 */
public final class FamilyHomeTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imbBack;

  @NonNull
  public final ImageView imbSala;

  @NonNull
  public final ImageView imbMore;

  @NonNull
  public final TextView tvTitle;

  private FamilyHomeTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView imbBack, @NonNull ImageView imbSala, @NonNull ImageView imbMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imbBack = imbBack;
    this.imbSala = imbSala;
    this.imbMore = imbMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params; with attachToParent true, addView runs on the
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.family_home_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeTitleBinding bind(@NonNull View rootView) {
    // findChildViewById looks for the id below rootView and returns null when no such view exists.
    ImageView imbBack = ViewBindings.findChildViewById(rootView, R.id.imb_back);
    if (imbBack == null) {
      // The message carries the id's name in package:type/entry form, e.g. ending with id/imb_back
      // when the back button is absent.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.imb_back));
    }
    ImageView imbSala = ViewBindings.findChildViewById(rootView, R.id.imb_sala);
    if (imbSala == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.imb_sala));
    }
    ImageView imbMore = ViewBindings.findChildViewById(rootView, R.id.imb_more);
    if (imbMore == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.imb_more));
    }
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.tv_title));
    }
    // Reached only when all four views were found; the cast throws ClassCastException if the root
    // is not a LinearLayout.
    return new FamilyHomeTitleBinding((LinearLayout) rootView, imbBack, imbSala, imbMore, tvTitle);
  }
}
