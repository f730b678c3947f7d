/*
 * Binds the registration layout to typed view references. Either inflate overload builds the tree
 * from activity_register and passes its root to bind. bind looks up sixteen required children by
 * id in a fixed order inside a labelled block. The first lookup that returns null breaks out of
 * the block, and the id assigned just before it is turned into a resource name for the exception
 * message. On success, the views go into an immutable holder whose public final fields callers
 * read directly.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.hbb20.CountryCodePicker;

import net.midemex.R;

/**
 * Instances exist only through bind, which both inflate overloads reach, so every field is known
 * to be non-null once an object is returned.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The layout root; getRoot hands it out with its concrete RelativeLayout type, so callers need
   * no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout FrameLayoutFacebook;

  @NonNull
  public final FrameLayout FrameLayoutGmail;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CheckBox chkTerms;

  /**
   * Picker widget from the hbb20 CountryCodePicker library, bound like any other child and
   * required like the rest.
   */
  @NonNull
  public final CountryCodePicker dddCCP;

  @NonNull
  public final EditText edtRegisterEmail;

  @NonNull
  public final EditText edtRegisterMobilePhone;

  @NonNull
  public final EditText edtRegisterName;

  @NonNull
  public final EditText edtRegisterPassword;

  @NonNull
  public final Button fbButton;

  @NonNull
  public final Button gmailButton;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final TextView orText;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtRegisterAdvise;

  /**
   * Stores each reference exactly as given and checks nothing; bind does the null checks before it
   * calls this.
   */
  private ActivityRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout FrameLayoutFacebook, @NonNull FrameLayout FrameLayoutGmail,
      @NonNull Button btnRegister, @NonNull CheckBox chkTerms, @NonNull CountryCodePicker dddCCP,
      @NonNull EditText edtRegisterEmail, @NonNull EditText edtRegisterMobilePhone,
      @NonNull EditText edtRegisterName, @NonNull EditText edtRegisterPassword,
      @NonNull Button fbButton, @NonNull Button gmailButton, @NonNull LoginButton loginButton,
      @NonNull TextView orText, @NonNull SignInButton signInButton, @NonNull Toolbar toolbar,
      @NonNull TextView txtRegisterAdvise) {
    this.rootView = rootView;
    this.FrameLayoutFacebook = FrameLayoutFacebook;
    this.FrameLayoutGmail = FrameLayoutGmail;
    this.btnRegister = btnRegister;
    this.chkTerms = chkTerms;
    this.dddCCP = dddCCP;
    this.edtRegisterEmail = edtRegisterEmail;
    this.edtRegisterMobilePhone = edtRegisterMobilePhone;
    this.edtRegisterName = edtRegisterName;
    this.edtRegisterPassword = edtRegisterPassword;
    this.fbButton = fbButton;
    this.gmailButton = gmailButton;
    this.loginButton = loginButton;
    this.orText = orText;
    this.signInButton = signInButton;
    this.toolbar = toolbar;
    this.txtRegisterAdvise = txtRegisterAdvise;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot create layout parameters for the root from its XML
   * attributes, so those attributes are dropped.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * inflated view.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the layout root itself, not the parent.
    // Passing parent still lets the inflater build matching layout parameters before the view is
    // added by hand below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView but not rootView itself. Any view whose
   * tree holds these ids can be bound, not only one made by inflate.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.FrameLayoutFacebook;
      FrameLayout FrameLayoutFacebook = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutFacebook == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.FrameLayoutGmail;
      FrameLayout FrameLayoutGmail = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutGmail == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.chkTerms;
      CheckBox chkTerms = ViewBindings.findChildViewById(rootView, id);
      if (chkTerms == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.dddCCP;
      CountryCodePicker dddCCP = ViewBindings.findChildViewById(rootView, id);
      if (dddCCP == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtRegisterEmail;
      EditText edtRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtRegisterEmail == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtRegisterMobilePhone;
      EditText edtRegisterMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (edtRegisterMobilePhone == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtRegisterName;
      EditText edtRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (edtRegisterName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtRegisterPassword;
      EditText edtRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtRegisterPassword == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.fbButton;
      Button fbButton = ViewBindings.findChildViewById(rootView, id);
      if (fbButton == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.gmailButton;
      Button gmailButton = ViewBindings.findChildViewById(rootView, id);
      if (gmailButton == null) {
        break missingId;
      }

      // The login and sign-in buttons take their ids from net.midemex.R while the other views
      // use net.midemex.tucuxi.R; the layout must use the same ids for the lookup to succeed.
      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.txtRegisterAdvise;
      TextView txtRegisterAdvise = ViewBindings.findChildViewById(rootView, id);
      if (txtRegisterAdvise == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a RelativeLayout, and that happens after every child was found.
      return new ActivityRegisterBinding((RelativeLayout) rootView, FrameLayoutFacebook,
          FrameLayoutGmail, btnRegister, chkTerms, dddCCP, edtRegisterEmail, edtRegisterMobilePhone,
          edtRegisterName, edtRegisterPassword, fbButton, gmailButton, loginButton, orText,
          signInButton, toolbar, txtRegisterAdvise);
    }
    // id still holds the value set just before the failed lookup. For example, if chkTerms is
    // absent, the loop breaks right after id was set to the chkTerms id, and getResourceName
    // yields its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means a caller never gets a holder with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
