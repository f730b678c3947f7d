/*
 * Binds the fragment_type_driver_code layout, whose root is a ConstraintLayout, to five required
 * child views. These are one code input, one closing label, two text views and a plain view.
 * inflate creates the tree, attaches it only when asked, and then calls bind. bind fetches each
 * child by id in order and either returns a complete binding or throws naming the first missing
 * view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * The private constructor means bind is the only way to create an instance; its final fields keep
 * each binding fixed to one view tree.
 */
public final class FragmentTypeDriverCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final TextView lblClose;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final View view;

  private FragmentTypeDriverCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtCode, @NonNull TextView lblClose, @NonNull TextView textView,
      @NonNull TextView textView4, @NonNull View view) {
    this.rootView = rootView;
    this.edtCode = edtCode;
    this.lblClose = lblClose;
    this.textView = textView;
    this.textView4 = textView4;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeDriverCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached; the one-argument form is the same as
    // passing null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTypeDriverCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method returns the layout root, which bind then casts;
    // attachment is handled by the lines that follow.
    View root = inflater.inflate(R.layout.fragment_type_driver_code, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypeDriverCodeBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The first absent view ends the search, and id is left pointing at it for the error message.
    // If edtCode is found but lblClose is not, the exception names lblClose and the three
    // remaining ids are skipped.
    missingId: {
      // edtCode and lblClose are taken from net.midemex.tucuxi.R. The remaining ids come from
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.edtCode;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.lblClose;
      TextView lblClose = ViewBindings.findChildViewById(rootView, id);
      if (lblClose == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the cast assumes the root is a ConstraintLayout.
      return new FragmentTypeDriverCodeBinding((ConstraintLayout) rootView, edtCode, lblClose,
          textView, textView4, view);
    }
    // Only reached after a break; the id is turned into its resource name and reported through a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
