/*
 * Binds the activity_completed layout and gives typed access to a filters button, date and status
 * spinners, a RecyclerView inside a list container, a progress bar and a status text. inflate
 * builds the tree and calls bind, which resolves the seven children one at a time and stores each
 * id in a shared local before its lookup. The binding is constructed only after the last lookup
 * succeeds; otherwise bind throws and no instance exists.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityCompletedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its LinearLayout type must match what the layout's top element
   * inflates to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFilters;

  @NonNull
  public final Spinner dateSpinner;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final TextView textStatus;

  private ActivityCompletedBinding(@NonNull LinearLayout rootView, @NonNull Button btnFilters,
      @NonNull Spinner dateSpinner, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listRecyclerview, @NonNull ProgressBar progressBar,
      @NonNull Spinner statusSpinner, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.btnFilters = btnFilters;
    this.dateSpinner = dateSpinner;
    this.listLayout = listLayout;
    this.listRecyclerview = listRecyclerview;
    this.progressBar = progressBar;
    this.statusSpinner = statusSpinner;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root. Passing a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompletedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnFilters;
      Button btnFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnFilters == null) {
        break missingId;
      }

      // Both spinners are looked up by distinct ids, so swapping their ids in the layout would
      // bind each field to the other view without any error.
      id = net.midemex.tucuxi.R.id.dateSpinner;
      Spinner dateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateSpinner == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_recyclerview;
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.statusSpinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The seven non-null views go into the private constructor in the order of its parameters.
      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new ActivityCompletedBinding((LinearLayout) rootView, btnFilters, dateSpinner,
          listLayout, listRecyclerview, progressBar, statusSpinner, textStatus);
    }
    // If, say, the RecyclerView is the first absent view, id holds list_recyclerview's id here,
    // and getResourceName yields its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
