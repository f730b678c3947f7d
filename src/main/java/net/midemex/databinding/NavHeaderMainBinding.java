/*
 * Binds the nav_header_main layout, rooted in a LinearLayout, to seven required child views. These
 * are two LinearLayout blocks plus the profile image and four profile text fields for name, phone,
 * company and position. inflate builds the tree from the layout, attaches it to a parent only on
 * request, and passes it to bind. bind looks up each child in a fixed order and returns the
 * binding once all are found. If any is missing, it throws with that view's resource name.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * Created only through bind, because the constructor is private; all fields are final, so a
 * binding keeps pointing at the views of the tree it was built from.
 */
public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout blocAuth;

  @NonNull
  public final LinearLayout blocInfoPerfil;

  @NonNull
  public final TextView profileCompany;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profilePhone;

  @NonNull
  public final TextView profilePosition;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout blocAuth,
      @NonNull LinearLayout blocInfoPerfil, @NonNull TextView profileCompany,
      @NonNull CircularImageView profileImage, @NonNull TextView profileName,
      @NonNull TextView profilePhone, @NonNull TextView profilePosition) {
    this.rootView = rootView;
    this.blocAuth = blocAuth;
    this.blocInfoPerfil = blocInfoPerfil;
    this.profileCompany = profileCompany;
    this.profileImage = profileImage;
    this.profileName = profileName;
    this.profilePhone = profilePhone;
    this.profilePosition = profilePosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root unattached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the header's own root rather than the parent;
    // otherwise bind would receive the parent and the LinearLayout cast would not describe the
    // header.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    // parent has to be non-null whenever attachToParent is true, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The checks run in order and stop at the first view not found, leaving its id in place for
    // the message. For example, if both bloc layouts and profileCompany are found but profileImage
    // is missing, the error names profileImage and the name, phone and position lookups are
    // skipped.
    missingId: {
      id = R.id.bloc_auth;
      LinearLayout blocAuth = ViewBindings.findChildViewById(rootView, id);
      if (blocAuth == null) {
        break missingId;
      }

      id = R.id.bloc_info_perfil;
      LinearLayout blocInfoPerfil = ViewBindings.findChildViewById(rootView, id);
      if (blocInfoPerfil == null) {
        break missingId;
      }

      // All the profile* ids are taken from net.midemex.tucuxi.R, while the bloc_* ids come
      // from net.midemex.R.
      id = net.midemex.tucuxi.R.id.profileCompany;
      TextView profileCompany = ViewBindings.findChildViewById(rootView, id);
      if (profileCompany == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.profileImage;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.profilePhone;
      TextView profilePhone = ViewBindings.findChildViewById(rootView, id);
      if (profilePhone == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.profilePosition;
      TextView profilePosition = ViewBindings.findChildViewById(rootView, id);
      if (profilePosition == null) {
        break missingId;
      }

      // Reached only when all seven children were found; the cast requires the layout root to be a
      // LinearLayout.
      return new NavHeaderMainBinding((LinearLayout) rootView, blocAuth, blocInfoPerfil,
          profileCompany, profileImage, profileName, profilePhone, profilePosition);
    }
    // This line runs only after a break out of the block; the leftover id is converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException, in line with the @NonNull contract of
    // the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
