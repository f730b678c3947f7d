/*
 * Binds the fragment_personal_inf layout to typed fields so callers reach its views without
 * repeated lookups. Both inflate overloads build the view tree, optionally add it to a parent, and
 * pass it to bind. bind looks up seven required child views by id and throws if any is absent. The
 * resulting object holds the ScrollView root plus the name and phone inputs, the country code
 * picker, the profile image and its frame, a text view and the update button.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * The constructor is private, so instances come only from bind; every field is final and set once,
 * which ties a binding to exactly one inflated view tree.
 */
public final class FragmentPersonalInfBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView anonimousText;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final CountryCodePicker dddCCP;

  @NonNull
  public final TextInputEditText formCellphoneNumber;

  @NonNull
  public final TextInputEditText formName;

  @NonNull
  public final FrameLayout frameImage;

  @NonNull
  public final CircularImageView profileImage;

  private FragmentPersonalInfBinding(@NonNull ScrollView rootView, @NonNull TextView anonimousText,
      @NonNull Button btnUpdate, @NonNull CountryCodePicker dddCCP,
      @NonNull TextInputEditText formCellphoneNumber, @NonNull TextInputEditText formName,
      @NonNull FrameLayout frameImage, @NonNull CircularImageView profileImage) {
    this.rootView = rootView;
    this.anonimousText = anonimousText;
    this.btnUpdate = btnUpdate;
    this.dddCCP = dddCCP;
    this.formCellphoneNumber = formCellphoneNumber;
    this.formName = formName;
    this.frameImage = frameImage;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated unattached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than the
    // parent; attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_personal_inf, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order and stop at the first miss; id still holds that miss when the
    // block is left. For example, if anonimousText and btnUpdate are found but dddCCP is not, the
    // message names dddCCP and the later ids are never checked.
    missingId: {
      id = R.id.anonimousText;
      TextView anonimousText = ViewBindings.findChildViewById(rootView, id);
      if (anonimousText == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // This id, like form_name and profileImage, is read from net.midemex.tucuxi.R rather
      // than net.midemex.R. Both must resolve to the ids used in the layout.
      id = net.midemex.tucuxi.R.id.dddCCP;
      CountryCodePicker dddCCP = ViewBindings.findChildViewById(rootView, id);
      if (dddCCP == null) {
        break missingId;
      }

      id = R.id.form_cellphone_number;
      TextInputEditText formCellphoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (formCellphoneNumber == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_name;
      TextInputEditText formName = ViewBindings.findChildViewById(rootView, id);
      if (formName == null) {
        break missingId;
      }

      id = R.id.frameImage;
      FrameLayout frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.profileImage;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException here, even after every child lookup has succeeded.
      return new FragmentPersonalInfBinding((ScrollView) rootView, anonimousText, btnUpdate,
          dddCCP, formCellphoneNumber, formName, frameImage, profileImage);
    }
    // This line is reached only through a break, never after the return above; getResourceName
    // turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException, in keeping with the @NonNull contract
    // on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
