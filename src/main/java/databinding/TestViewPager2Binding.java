/*
 * Binds a page whose ContentContainer root also serves as its page-state layout and holds a
 * ViewPager2 of rooms. Every inflation passes through bind, which fetches the pager by
 * R.id.test_room_pages before casting the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/** Holds the views of R.layout.test_view_pager2, the room list developer page (TestViewPager2Activity). */
public final class TestViewPager2Binding implements ViewBinding {

  @NonNull
  private final ContentContainer rootView;

  /**
   * Same object as rootView; the constructor assigns it from the root.
   */
  @NonNull
  public final ContentContainer pageStateLayout;

  /**
   * Filled from the view with ID test_room_pages, not from an ID matching the field name.
   */
  @NonNull
  public final ViewPager2 vpRoomList;

  private TestViewPager2Binding(@NonNull ContentContainer rootView, @NonNull ViewPager2 vpRoomList) {
    this.rootView = rootView;
    this.pageStateLayout = rootView;
    this.vpRoomList = vpRoomList;
  }

  @Override
  @NonNull
  public ContentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static TestViewPager2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestViewPager2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_view_pager2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestViewPager2Binding bind(@NonNull View rootView) {
    // The lookup happens before the cast, so a missing pager is reported even when the root type
    // is also wrong.
    ViewPager2 vpRoomList = ViewBindings.findChildViewById(rootView, R.id.test_room_pages);
    if (vpRoomList == null) {
      // The message is a fixed string naming the ID, so building it needs no resource lookup.
      throw new NullPointerException("Missing required view with ID: test_room_pages");
    }
    return new TestViewPager2Binding((ContentContainer) rootView, vpRoomList);
  }
}
