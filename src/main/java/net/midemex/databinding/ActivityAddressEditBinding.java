/*
 * Binds the views of the activity_address_edit layout, whose root is a ScrollView, to typed
 * fields. The inflate overloads inflate the layout and hand its root to bind, which looks up eight
 * child views in a fixed order. The binding is built only when all eight are present. If any
 * lookup returns null, the search stops there and a NullPointerException names the first missing
 * resource.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityAddressEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDefineAddress;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextInputEditText formAddress;

  @NonNull
  public final TextInputLayout formAddressLayout;

  @NonNull
  public final TextInputEditText formNickname;

  @NonNull
  public final TextInputEditText formNumber;

  @NonNull
  public final TextInputEditText formReference;

  @NonNull
  public final TextInputLayout layoutNickname;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityAddressEditBinding(@NonNull ScrollView rootView,
      @NonNull Button btnDefineAddress, @NonNull CheckBox checkbox,
      @NonNull TextInputEditText formAddress, @NonNull TextInputLayout formAddressLayout,
      @NonNull TextInputEditText formNickname, @NonNull TextInputEditText formNumber,
      @NonNull TextInputEditText formReference, @NonNull TextInputLayout layoutNickname) {
    this.rootView = rootView;
    this.btnDefineAddress = btnDefineAddress;
    this.checkbox = checkbox;
    this.formAddress = formAddress;
    this.formAddressLayout = formAddressLayout;
    this.formNickname = formNickname;
    this.formNumber = formNumber;
    this.formReference = formReference;
    this.layoutNickname = layoutNickname;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view unattached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater. Passing true for attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_address_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressEditBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnDefineAddress;
      Button btnDefineAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnDefineAddress == null) {
        break missingId;
      }

      // This ID comes from the com.hbb20 library's R class rather than the app's, so the layout's
      // checkbox must carry that library ID to be found.
      id = com.hbb20.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_address;
      TextInputEditText formAddress = ViewBindings.findChildViewById(rootView, id);
      if (formAddress == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_address_layout;
      TextInputLayout formAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (formAddressLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_nickname;
      TextInputEditText formNickname = ViewBindings.findChildViewById(rootView, id);
      if (formNickname == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_number;
      TextInputEditText formNumber = ViewBindings.findChildViewById(rootView, id);
      if (formNumber == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_reference;
      TextInputEditText formReference = ViewBindings.findChildViewById(rootView, id);
      if (formReference == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.layout_nickname;
      TextInputLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; a root that is not a ScrollView makes the cast
      // throw ClassCastException.
      return new ActivityAddressEditBinding((ScrollView) rootView, btnDefineAddress, checkbox,
          formAddress, formAddressLayout, formNickname, formNumber, formReference, layoutNickname);
    }
    // For example, if form_number is absent, the earlier five lookups have passed, id holds
    // form_number's ID, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
