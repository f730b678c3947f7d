/*
 * Binds the ride sharing form layout to typed references. A ScrollView root holds one button and
 * five TextInputEditText fields. inflate builds the tree from activity_share_ride and passes it to
 * bind. bind looks up the six children in order, stops at the first one missing and throws with
 * its resource name. Otherwise it returns a holder whose final fields give direct access to the
 * form inputs.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.midemex.R;

/**
 * Only bind creates instances, so any object a caller holds has all six children bound.
 */
public final class ActivityShareRideBinding implements ViewBinding {
  /**
   * getRoot exposes this as ScrollView rather than View, so scroll methods are available without a
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDefine;

  /**
   * TextInputEditText from the Material components library; bind requires one under the
   * form_cellphone id, and the same holds for the other four form fields.
   */
  @NonNull
  public final TextInputEditText formCellphone;

  @NonNull
  public final TextInputEditText formDestiny;

  @NonNull
  public final TextInputEditText formInit;

  @NonNull
  public final TextInputEditText formName;

  @NonNull
  public final TextInputEditText formScheduled;

  private ActivityShareRideBinding(@NonNull ScrollView rootView, @NonNull Button btnDefine,
      @NonNull TextInputEditText formCellphone, @NonNull TextInputEditText formDestiny,
      @NonNull TextInputEditText formInit, @NonNull TextInputEditText formName,
      @NonNull TextInputEditText formScheduled) {
    this.rootView = rootView;
    this.btnDefine = btnDefine;
    this.formCellphone = formCellphone;
    this.formDestiny = formDestiny;
    this.formInit = formInit;
    this.formName = formName;
    this.formScheduled = formScheduled;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned; adding it to parent is done afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_ride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id is searched among the descendants of rootView; rootView's own id is never a match.
   */
  @NonNull
  public static ActivityShareRideBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnDefine;
      Button btnDefine = ViewBindings.findChildViewById(rootView, id);
      if (btnDefine == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_cellphone;
      TextInputEditText formCellphone = ViewBindings.findChildViewById(rootView, id);
      if (formCellphone == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_destiny;
      TextInputEditText formDestiny = ViewBindings.findChildViewById(rootView, id);
      if (formDestiny == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_init;
      TextInputEditText formInit = ViewBindings.findChildViewById(rootView, id);
      if (formInit == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_name;
      TextInputEditText formName = ViewBindings.findChildViewById(rootView, id);
      if (formName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_scheduled;
      TextInputEditText formScheduled = ViewBindings.findChildViewById(rootView, id);
      if (formScheduled == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the root
      // is not a ScrollView.
      return new ActivityShareRideBinding((ScrollView) rootView, btnDefine, formCellphone,
          formDestiny, formInit, formName, formScheduled);
    }
    // id is the one being looked up when the block was left. If form_scheduled alone is missing,
    // all five earlier lookups pass and the message names form_scheduled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
