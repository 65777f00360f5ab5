/*
 * Turns the create-tags screen into one object with typed fields for its six required children,
 * filled once by bind and never changed. inflate creates the tree from the layout and hands its
 * root to bind; bind also works on a tree inflated elsewhere, as long as every id is present and
 * the root is a LinearLayout. Lookups run in field order, and the first absent id stops binding
 * with an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of fragment_create_user_tags: the back button, the tag input with its length
 * count, clear and confirm buttons, and the list of suggestions.
 */
public final class FragmentCreateUserTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCreateUserTagsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBack,
      @NonNull EditText input, @NonNull TextView countText, @NonNull ImageView deleteIv,
      @NonNull TextView confirmTv, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.input = input;
    this.countText = countText;
    this.deleteIv = deleteIv;
    this.confirmTv = confirmTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateUserTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateUserTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the root itself rather than the parent; attaching
    // happens below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_user_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateUserTagsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id it is about to look up, so a break leaves the failing id for the
    // message below; for example, if only delete_iv is absent, tv_back, input and count_text are
    // found first and the error names delete_iv.
    missingId: {
      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) break missingId;
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) break missingId;
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) break missingId;
      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) break missingId;
      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) break missingId;
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      // The root cast requires a LinearLayout.
      return new FragmentCreateUserTagsBinding((LinearLayout) rootView, tvBack, input, countText,
          deleteIv, confirmTv, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
