/*
 * Wraps the document-capture layout, holding typed references to its ConstraintLayout root and its
 * child views: three buttons, a CPF EditText, an ImageView, a LinearLayout, two nested
 * ConstraintLayouts, two TextViews and a Toolbar. Both inflate overloads end in bind. bind
 * resolves the eleven ids in field order and either constructs the binding or throws with the
 * resource name of the first id not found. The layout itself comes from net.midemex.R.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityDocumentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnTakePicture;

  @NonNull
  public final Button btnTakePictureAgain;

  @NonNull
  public final EditText edtCpf;

  @NonNull
  public final ImageView ivDocument;

  @NonNull
  public final LinearLayout ltButton;

  /**
   * ltTakePicture and ltTookedPicture are both ConstraintLayouts found under the root, bound
   * separately from it.
   */
  @NonNull
  public final ConstraintLayout ltTakePicture;

  @NonNull
  public final ConstraintLayout ltTookedPicture;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind calls it only after each of the eleven lookups returned non-null.
   */
  private ActivityDocumentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFinish,
      @NonNull Button btnTakePicture, @NonNull Button btnTakePictureAgain,
      @NonNull EditText edtCpf, @NonNull ImageView ivDocument, @NonNull LinearLayout ltButton,
      @NonNull ConstraintLayout ltTakePicture, @NonNull ConstraintLayout ltTookedPicture,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnTakePicture = btnTakePicture;
    this.btnTakePictureAgain = btnTakePictureAgain;
    this.edtCpf = edtCpf;
    this.ivDocument = ivDocument;
    this.ltButton = ltButton;
    this.ltTakePicture = ltTakePicture;
    this.ltTookedPicture = ltTookedPicture;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, because attaching here would make the inflater
    // return the parent rather than the layout root that bind needs. Attaching is done afterwards
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // Each step assigns id before the lookup so that a break leaves id naming the view that was
      // missing.
      id = net.midemex.tucuxi.R.id.btnFinish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnTakePicture;
      Button btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnTakePictureAgain;
      Button btnTakePictureAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePictureAgain == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtCpf;
      EditText edtCpf = ViewBindings.findChildViewById(rootView, id);
      if (edtCpf == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ivDocument;
      ImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivDocument == null) {
        break missingId;
      }

      // This id and the textView ids are read from the application R class, while the other ids
      // come from net.midemex.tucuxi.R.
      id = R.id.ltButton;
      // A missing ltButton is reported only if every earlier view was found, since checking stops
      // at the first failure.
      LinearLayout ltButton = ViewBindings.findChildViewById(rootView, id);
      if (ltButton == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ltTakePicture;
      ConstraintLayout ltTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (ltTakePicture == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ltTookedPicture;
      ConstraintLayout ltTookedPicture = ViewBindings.findChildViewById(rootView, id);
      if (ltTookedPicture == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child
      // lookup succeeded.
      return new ActivityDocumentBinding((ConstraintLayout) rootView, btnFinish, btnTakePicture,
          btnTakePictureAgain, edtCpf, ivDocument, ltButton, ltTakePicture, ltTookedPicture,
          textView2, textView3, toolbar);
    }
    // For example, if ivDocument is absent, id holds its id, and getResourceName turns it into the
    // package:type/entry string appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
