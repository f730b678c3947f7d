/*
 * Binds a FrameLayout-rooted form holding a Spinner, an EditText and a TextView. The inflate
 * overloads build it from form_reprove and hand the root to bind. bind looks up the three children
 * in order and throws, naming the first one missing. Otherwise it returns a binding with every
 * field set.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FormReproveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner motiveSpinner;

  @NonNull
  public final EditText textMotive;

  @NonNull
  public final TextView textObs;

  private FormReproveBinding(@NonNull FrameLayout rootView, @NonNull Spinner motiveSpinner,
      @NonNull EditText textMotive, @NonNull TextView textObs) {
    this.rootView = rootView;
    this.motiveSpinner = motiveSpinner;
    this.textMotive = textMotive;
    this.textObs = textObs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormReproveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached; the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormReproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets inflate return the new root; the parent, which must be
    // non-null when attachToParent is true, then receives it through addView.
    View root = inflater.inflate(R.layout.form_reprove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormReproveBinding bind(@NonNull View rootView) {
    // The first child that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      // motiveSpinner and textObs use net.midemex.R ids while textMotive uses
      // net.midemex.tucuxi.R; each must be present in the layout.
      id = R.id.motiveSpinner;
      // Declared as Spinner, so a view of another class under this id fails the assignment with
      // ClassCastException instead of the missing-view error.
      Spinner motiveSpinner = ViewBindings.findChildViewById(rootView, id);
      if (motiveSpinner == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textMotive;
      EditText textMotive = ViewBindings.findChildViewById(rootView, id);
      if (textMotive == null) {
        break missingId;
      }

      id = R.id.textObs;
      TextView textObs = ViewBindings.findChildViewById(rootView, id);
      if (textObs == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all three lookups, so a wrong root type fails here
      // with ClassCastException.
      return new FormReproveBinding((FrameLayout) rootView, motiveSpinner, textMotive, textObs);
    }
    // getResourceName gives the id's package:type/name, which the NullPointerException message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
