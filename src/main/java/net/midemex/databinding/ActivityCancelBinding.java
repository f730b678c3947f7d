/*
 * Binds the activity_cancel layout, which holds a cancel button, a ListView inside a list
 * container, a progress bar, an editable motive field and a status text. Callers use inflate to
 * create and optionally attach the tree, or call bind on an existing root; either way bind
 * resolves the six views in the order they are declared. Every field is final and non-null once
 * construction succeeds, because the private constructor runs only after all lookups pass.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityCancelBinding implements ViewBinding {
  /**
   * Kept apart from the public fields because getRoot is its only access; its type matches the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText textMotive;

  @NonNull
  public final TextView textStatus;

  private ActivityCancelBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull LinearLayout listLayout, @NonNull ListView listView,
      @NonNull ProgressBar progressBar, @NonNull EditText textMotive,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.listLayout = listLayout;
    this.listView = listView;
    this.progressBar = progressBar;
    this.textMotive = textMotive;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so the returned View is the layout root that bind
    // expects. When attachToParent is true, the root is added to parent here, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // textMotive is bound as an EditText. If a view with this id has another type, the
      // assignment fails with ClassCastException instead of taking the missing-view path.
      id = net.midemex.tucuxi.R.id.textMotive;
      EditText textMotive = ViewBindings.findChildViewById(rootView, id);
      if (textMotive == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      return new ActivityCancelBinding((LinearLayout) rootView, btnCancel, listLayout, listView,
          progressBar, textMotive, textStatus);
    }
    // id still holds the lookup that failed, for example textMotive's id when only the EditText is
    // missing, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
