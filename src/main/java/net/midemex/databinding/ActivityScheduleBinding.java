/*
 * Binds the scheduling layout to typed references: two buttons, a SingleDateAndTimePicker and a
 * date text view under a LinearLayout root. inflate builds the tree from activity_schedule and
 * passes the root to bind, which checks the four children in order. The first one absent stops the
 * checks and raises an exception naming its resource. Otherwise bind returns a holder whose final
 * fields are read directly.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import net.midemex.R;

/**
 * The private constructor leaves bind as the only source of instances, so each field is non-null
 * once returned.
 */
public final class ActivityScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final Button btnSchedule;

  @NonNull
  public final SingleDateAndTimePicker datePicker;

  @NonNull
  public final TextView textDate;

  private ActivityScheduleBinding(@NonNull LinearLayout rootView, @NonNull Button btnRestart,
      @NonNull Button btnSchedule, @NonNull SingleDateAndTimePicker datePicker,
      @NonNull TextView textDate) {
    this.rootView = rootView;
    this.btnRestart = btnRestart;
    this.btnSchedule = btnSchedule;
    this.datePicker = datePicker;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root; when attachToParent is
    // true the view is added afterwards, and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView, excluding rootView itself, for each id. Any tree containing
   * these ids can be bound.
   */
  @NonNull
  public static ActivityScheduleBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnRestart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnSchedule;
      Button btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.datePicker;
      SingleDateAndTimePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // Reached only after all four views were found; a root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new ActivityScheduleBinding((LinearLayout) rootView, btnRestart, btnSchedule,
          datePicker, textDate);
    }
    // id keeps the value of the failed lookup. If textDate is missing, for example, the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
