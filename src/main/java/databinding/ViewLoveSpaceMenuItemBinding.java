/*
 * Binds view_love_space_menu_item after inflating it into a caller's container: a LinearLayout
 * item, its icon, its title and a View menuRed. inflate attaches the layout to parent and binds
 * parent, so getRoot is that container. Several of these layouts in one parent would each resolve
 * to the first child that carries each id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_love_space_menu_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ViewLoveSpaceMenuItemBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout menuItem;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final View menuRed;

  private ViewLoveSpaceMenuItemBinding(@NonNull View rootView, @NonNull LinearLayout menuItem, @NonNull ImageView menuIcon, @NonNull TextView menuTitle, @NonNull View menuRed) {
    this.rootView = rootView;
    this.menuItem = menuItem;
    this.menuIcon = menuIcon;
    this.menuTitle = menuTitle;
    this.menuRed = menuRed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoveSpaceMenuItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check throws a NullPointerException with message parent before inflation, even
    // though the parameter is marked @NonNull, so a null never reaches LayoutInflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here is what lets bind find the menu views among parent's children.
    inflater.inflate(R.layout.view_love_space_menu_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLoveSpaceMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_item;
      LinearLayout menuItem = ViewBindings.findChildViewById(rootView, id);
      if (menuItem == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.menu_red;
      View menuRed = ViewBindings.findChildViewById(rootView, id);
      if (menuRed == null) {
        break missingId;
      }

      return new ViewLoveSpaceMenuItemBinding(rootView, menuItem, menuIcon, menuTitle, menuRed);
    }
    // If only menu_red is absent, the first three lookups have already succeeded and the exception
    // still names only menu_red.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
