/*
 * Binds the activity_chat layout: a send button, a message input, a RecyclerView in a list
 * container, a progress bar and a status text, all under a LinearLayout root. inflate produces the
 * tree and passes it to bind. bind fetches each child by id and either returns a complete binding
 * or throws, naming the first view it could not find. Instances share no state, and each call to
 * inflate or bind builds a new object.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText textChatMessage;

  @NonNull
  public final TextView textStatus;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
      @NonNull LinearLayout listLayout, @NonNull RecyclerView listRecyclerview,
      @NonNull ProgressBar progressBar, @NonNull EditText textChatMessage,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.listLayout = listLayout;
    this.listRecyclerview = listRecyclerview;
    this.progressBar = progressBar;
    this.textChatMessage = textChatMessage;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated on its own, so layout parameters from the root's
    // attributes are not applied and the caller must attach the view returned by getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets every failed check leave through one break to a single error path,
    // instead of repeating the throw six times.
    missingId: {
      id = net.midemex.tucuxi.R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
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

      // textChatMessage must be an EditText in the layout; a plain TextView with this id would
      // pass the lookup and then fail the assignment with ClassCastException.
      id = net.midemex.tucuxi.R.id.textChatMessage;
      EditText textChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (textChatMessage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      return new ActivityChatBinding((LinearLayout) rootView, btnSend, listLayout, listRecyclerview,
          progressBar, textChatMessage, textStatus);
    }
    // The message is the fixed prefix followed by the full resource name of the first view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
