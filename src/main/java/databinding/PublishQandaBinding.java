/*
 * bind looks up seven ids with View.findViewById in a fixed order and throws NullPointerException
 * naming the first one missing. inflate builds the tree unattached, adds it to the parent when
 * asked, and then calls bind. The private constructor sets each final field once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.quasato.feature.publish.qanda.element.QandaPromptElement;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_qanda (the question page: back, the album folder, the two question cards, the album grid and the permission stub).
 */
public final class PublishQandaBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvBucket;

  @NonNull
  public final View viewShadow;

  @NonNull
  public final QandaPromptElement elePromptUno;

  @NonNull
  public final QandaPromptElement elePromptDue;

  @NonNull
  public final FrameLayout flAlbum;

  /**
   * Holds the ViewStub itself. Inflating a stub removes it from the hierarchy, so after inflation
   * this field refers to a view outside the tree. The inflated content must then be reached
   * through the view that the stub's inflate() returns.
   */
  @NonNull
  public final ViewStub stubPermission;

  /**
   * Its only caller is bind, which passes only views it has already checked for null.
   */
  private PublishQandaBinding(@NonNull LinearLayout rootView, ImageView btnBack, TextView tvBucket, View viewShadow, QandaPromptElement elePromptUno, QandaPromptElement elePromptDue, FrameLayout flAlbum, ViewStub stubPermission) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvBucket = tvBucket;
    this.viewShadow = viewShadow;
    this.elePromptUno = elePromptUno;
    this.elePromptDue = elePromptDue;
    this.flAlbum = flAlbum;
    this.stubPermission = stubPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishQandaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishQandaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_qanda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishQandaBinding bind(@NonNull View rootView) {
    // Unlike findChildViewById, View.findViewById also tests the root itself, so a root carrying
    // the id btn_back would satisfy this lookup.
    ImageView btnBack = rootView.findViewById(R.id.btn_back);
    if (btnBack == null) {
      // Each check throws at once with the resource name, so no later id is looked up once one is
      // missing.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_back));
    }
    TextView tvBucket = rootView.findViewById(R.id.tv_bucket);
    if (tvBucket == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_bucket));
    }
    View viewShadow = rootView.findViewById(R.id.view_shadow);
    if (viewShadow == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_shadow));
    }
    QandaPromptElement elePromptUno = rootView.findViewById(R.id.ele_prompt_uno);
    if (elePromptUno == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ele_prompt_uno));
    }
    QandaPromptElement elePromptDue = rootView.findViewById(R.id.ele_prompt_due);
    if (elePromptDue == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ele_prompt_due));
    }
    FrameLayout flAlbum = rootView.findViewById(R.id.fl_album);
    if (flAlbum == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_album));
    }
    // Finding the stub requires that it has not been inflated yet, since inflating removes it from
    // the tree.
    ViewStub stubPermission = rootView.findViewById(R.id.stub_permission);
    if (stubPermission == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.stub_permission));
    }
    return new PublishQandaBinding((LinearLayout) rootView, btnBack, tvBucket, viewShadow, elePromptUno, elePromptDue, flAlbum, stubPermission);
  }
}
