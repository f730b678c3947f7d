/*
 * Gives typed access to the update-screen layout: a LinearLayout root holding a later option, an
 * update-now button and an image. inflate builds the tree from R.layout.activity_update_screen and
 * forwards it to bind. bind looks up the three children in turn and either returns a holder with
 * all of them or throws, naming the first one it could not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityUpdateScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so a Button or any other TextView subclass in the layout also satisfies
   * this lookup, but only TextView methods are available through the field.
   */
  @NonNull
  public final TextView bntUpdateLater;

  @NonNull
  public final Button bntUpdateNow;

  @NonNull
  public final ImageView imageView;

  private ActivityUpdateScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bntUpdateLater, @NonNull Button bntUpdateNow,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.bntUpdateLater = bntUpdateLater;
    this.bntUpdateNow = bntUpdateNow;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. attachToParent alone decides whether addView
    // runs, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateScreenBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is bntUpdateLater, bntUpdateNow, imageView. id always holds the constant
    // currently being searched, so a break reports that view.
    missingId: {
      id = net.midemex.tucuxi.R.id.bntUpdateLater;
      TextView bntUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (bntUpdateLater == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.bntUpdateNow;
      Button bntUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (bntUpdateNow == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityUpdateScreenBinding((LinearLayout) rootView, bntUpdateLater, bntUpdateNow,
          imageView);
    }
    // getResourceName converts the int id into a readable resource name, so the
    // NullPointerException message says which view is missing instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
