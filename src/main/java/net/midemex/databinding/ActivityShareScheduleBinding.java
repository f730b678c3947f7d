/*
 * Binds the activity_share_schedule layout, which exposes no child views, so the holder keeps only
 * its ConstraintLayout root. inflate builds the tree and passes it to bind, which checks the root
 * for null and casts it.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.midemex.R;

public final class ActivityShareScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityShareScheduleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to find, this is the only check on the input; a non-null root of another type
   * fails the cast with ClassCastException.
   */
  @NonNull
  public static ActivityShareScheduleBinding bind(@NonNull View rootView) {
    // Stands in for the child lookups, so a null root fails here with a named exception rather
    // than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityShareScheduleBinding((ConstraintLayout) rootView);
  }
}
