/*
 * Binds the bottom sheet layout's views to typed final fields, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree from bottom_sheet_layout and
 * hands its root to bind. bind looks up each child by id in a fixed order, casts it, and passes
 * them all to the private constructor. A binding is therefore returned only when every field is
 * non-null; if any child is absent, bind throws instead. The root must be a LinearLayout, and it
 * also serves as the bottomSheetLayout field.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;

public final class BottomSheetLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the very same view object as bottomSheetLayout, because bind
   * passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind takes the root itself, cast to LinearLayout, so this field and
   * getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final TextView closeSheet;

  @NonNull
  public final CircularImageView ratingImage;

  @NonNull
  public final TextView ratingNote;

  /**
   * The six option buttons and five star buttons are separate fields, not arrays. Each is bound to
   * its own id, so adding another one needs a new field, a constructor parameter and a lookup in
   * bind.
   */
  @NonNull
  public final Button ratingOption1;

  @NonNull
  public final Button ratingOption2;

  @NonNull
  public final Button ratingOption3;

  @NonNull
  public final Button ratingOption4;

  @NonNull
  public final Button ratingOption5;

  @NonNull
  public final Button ratingOption6;

  @NonNull
  public final TextView ratingQuestion;

  @NonNull
  public final ImageButton ratingStart1;

  @NonNull
  public final ImageButton ratingStart2;

  @NonNull
  public final ImageButton ratingStart3;

  @NonNull
  public final ImageButton ratingStart4;

  @NonNull
  public final ImageButton ratingStart5;

  @NonNull
  public final Button sendRating;

  @NonNull
  public final EditText textRating;

  @NonNull
  public final TextView titleSheet;

  /**
   * Private, so instances come only from bind, which has already found every argument; it stores
   * the references and checks nothing itself.
   */
  private BottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetLayout, @NonNull TextView closeSheet,
      @NonNull CircularImageView ratingImage, @NonNull TextView ratingNote,
      @NonNull Button ratingOption1, @NonNull Button ratingOption2, @NonNull Button ratingOption3,
      @NonNull Button ratingOption4, @NonNull Button ratingOption5, @NonNull Button ratingOption6,
      @NonNull TextView ratingQuestion, @NonNull ImageButton ratingStart1,
      @NonNull ImageButton ratingStart2, @NonNull ImageButton ratingStart3,
      @NonNull ImageButton ratingStart4, @NonNull ImageButton ratingStart5,
      @NonNull Button sendRating, @NonNull EditText textRating, @NonNull TextView titleSheet) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.closeSheet = closeSheet;
    this.ratingImage = ratingImage;
    this.ratingNote = ratingNote;
    this.ratingOption1 = ratingOption1;
    this.ratingOption2 = ratingOption2;
    this.ratingOption3 = ratingOption3;
    this.ratingOption4 = ratingOption4;
    this.ratingOption5 = ratingOption5;
    this.ratingOption6 = ratingOption6;
    this.ratingQuestion = ratingQuestion;
    this.ratingStart1 = ratingStart1;
    this.ratingStart2 = ratingStart2;
    this.ratingStart3 = ratingStart3;
    this.ratingStart4 = ratingStart4;
    this.ratingStart5 = ratingStart5;
    this.sendRating = sendRating;
    this.textRating = textRating;
    this.titleSheet = titleSheet;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params from a parent; the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false means inflate returns the new root rather than the parent; the
    // parent is only used to build the root's layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere. It throws ClassCastException if the root is not a
   * LinearLayout, and that cast comes before any child lookup.
   */
  @NonNull
  public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
    // The first child that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      // Cast once here and reused both as bottomSheetLayout and as the root passed to the
      // constructor.
      LinearLayout bottomSheetLayout = (LinearLayout) rootView;

      // Child ids come from net.midemex.tucuxi.R while the layout comes from
      // net.midemex.R; each id must exist in the inflated layout, or bind fails here.
      id = net.midemex.tucuxi.R.id.close_sheet;
      // The result is assigned to the declared widget type. If the view found under this id is of
      // another class, a ClassCastException follows instead of the missing-view error.
      TextView closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingImage;
      CircularImageView ratingImage = ViewBindings.findChildViewById(rootView, id);
      // For example, if close_sheet is found but ratingImage is not, id still holds ratingImage's
      // value at the break. The error then names ratingImage, and the remaining sixteen lookups
      // never run.
      if (ratingImage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingNote;
      TextView ratingNote = ViewBindings.findChildViewById(rootView, id);
      if (ratingNote == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingOption1;
      Button ratingOption1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption1 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingOption2;
      Button ratingOption2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption2 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingOption3;
      Button ratingOption3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption3 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingOption4;
      Button ratingOption4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption4 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingOption5;
      Button ratingOption5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption5 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingOption6;
      Button ratingOption6 = ViewBindings.findChildViewById(rootView, id);
      if (ratingOption6 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingQuestion;
      TextView ratingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ratingQuestion == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingStart1;
      ImageButton ratingStart1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart1 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingStart2;
      ImageButton ratingStart2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart2 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingStart3;
      ImageButton ratingStart3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart3 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingStart4;
      ImageButton ratingStart4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart4 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.ratingStart5;
      ImageButton ratingStart5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart5 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.sendRating;
      Button sendRating = ViewBindings.findChildViewById(rootView, id);
      if (sendRating == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textRating;
      EditText textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.title_sheet;
      TextView titleSheet = ViewBindings.findChildViewById(rootView, id);
      if (titleSheet == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; rootView is passed twice, once as the
      // root and once as bottomSheetLayout.
      return new BottomSheetLayoutBinding((LinearLayout) rootView, bottomSheetLayout, closeSheet,
          ratingImage, ratingNote, ratingOption1, ratingOption2, ratingOption3, ratingOption4,
          ratingOption5, ratingOption6, ratingQuestion, ratingStart1, ratingStart2, ratingStart3,
          ratingStart4, ratingStart5, sendRating, textRating, titleSheet);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that want to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
