/*
 * Binds a LinearLayout-rooted dialog layout holding one TextView and one EditText. The inflate
 * overloads build it from dialog_dollar_auth and pass the root to bind. bind looks up both
 * children by net.midemex.tucuxi.R ids and throws, naming the first one missing. Otherwise it
 * returns a binding whose fields are all set.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class DialogDollarAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargeValueInvalid;

  @NonNull
  public final EditText vlConfirmacaoCartao;

  private DialogDollarAuthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chargeValueInvalid, @NonNull EditText vlConfirmacaoCartao) {
    this.rootView = rootView;
    this.chargeValueInvalid = chargeValueInvalid;
    this.vlConfirmacaoCartao = vlConfirmacaoCartao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDollarAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDollarAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root; if attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_dollar_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDollarAuthBinding bind(@NonNull View rootView) {
    // The first child that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      // If chargeValueInvalid is missing, id keeps its value at the break and vlConfirmacaoCartao
      // is never checked.
      id = net.midemex.tucuxi.R.id.chargeValueInvalid;
      TextView chargeValueInvalid = ViewBindings.findChildViewById(rootView, id);
      if (chargeValueInvalid == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.vlConfirmacaoCartao;
      EditText vlConfirmacaoCartao = ViewBindings.findChildViewById(rootView, id);
      if (vlConfirmacaoCartao == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children were found, so a wrong root type shows
      // up here as ClassCastException.
      return new DialogDollarAuthBinding((LinearLayout) rootView, chargeValueInvalid,
          vlConfirmacaoCartao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
