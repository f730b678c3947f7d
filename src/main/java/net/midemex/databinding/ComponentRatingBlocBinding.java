/*
 * Binds the views of component_rating_bloc, which is inflated directly into a caller-supplied
 * parent, and that parent becomes the binding's root. inflate attaches the layout's views to the
 * parent and then calls bind on the parent. bind looks up eleven children in field order, taking
 * some ids from net.midemex.R and others from net.midemex.tucuxi.R. It throws on the first missing
 * one, naming it. Otherwise it returns a binding with every field set, including five separate
 * star buttons.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import net.midemex.R;

public final class ComponentRatingBlocBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView answerBloc;

  @NonNull
  public final Button buttonBloc;

  @NonNull
  public final TextView commentBloc;

  @NonNull
  public final TextView noteBloc;

  @NonNull
  public final TextView questionBloc;

  /**
   * Five star buttons held as separate fields. Each has its own id lookup in bind, so changing
   * their number means changing fields, constructor and lookups together.
   */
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
  public final TextView titleBloc;

  /**
   * Private: only bind creates instances, after every lookup has returned a view.
   */
  private ComponentRatingBlocBinding(@NonNull View rootView, @NonNull TextView answerBloc,
      @NonNull Button buttonBloc, @NonNull TextView commentBloc, @NonNull TextView noteBloc,
      @NonNull TextView questionBloc, @NonNull ImageButton ratingStart1,
      @NonNull ImageButton ratingStart2, @NonNull ImageButton ratingStart3,
      @NonNull ImageButton ratingStart4, @NonNull ImageButton ratingStart5,
      @NonNull TextView titleBloc) {
    this.rootView = rootView;
    this.answerBloc = answerBloc;
    this.buttonBloc = buttonBloc;
    this.commentBloc = commentBloc;
    this.noteBloc = noteBloc;
    this.questionBloc = questionBloc;
    this.ratingStart1 = ratingStart1;
    this.ratingStart2 = ratingStart2;
    this.ratingStart3 = ratingStart3;
    this.ratingStart4 = ratingStart4;
    this.ratingStart5 = ratingStart5;
    this.titleBloc = titleBloc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRatingBlocBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException carrying "parent" before inflation, so a null parent never
    // reaches inflate.
    Objects.requireNonNull(parent, "parent");
    // Attaching to parent makes the layout's views its children; bind(parent) can then find them.
    inflater.inflate(R.layout.component_rating_bloc, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentRatingBlocBinding bind(@NonNull View rootView) {
    // The first child that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      // Ids here come from two R classes: answerBloc, commentBloc, noteBloc, questionBloc and
      // titleBloc from net.midemex.R, the rest from net.midemex.tucuxi.R; moving an id
      // between them changes which constant must exist.
      id = R.id.answerBloc;
      // answerBloc is checked first, so a layout lacking it reports answerBloc even if other views
      // are also absent.
      TextView answerBloc = ViewBindings.findChildViewById(rootView, id);
      if (answerBloc == null) {
        break missingId;
      }

      // The declared type is Button; a view of another class under this id fails the assignment
      // with ClassCastException rather than the missing-view error.
      id = net.midemex.tucuxi.R.id.buttonBloc;
      Button buttonBloc = ViewBindings.findChildViewById(rootView, id);
      if (buttonBloc == null) {
        break missingId;
      }

      id = R.id.commentBloc;
      TextView commentBloc = ViewBindings.findChildViewById(rootView, id);
      if (commentBloc == null) {
        break missingId;
      }

      id = R.id.noteBloc;
      TextView noteBloc = ViewBindings.findChildViewById(rootView, id);
      if (noteBloc == null) {
        break missingId;
      }

      id = R.id.questionBloc;
      TextView questionBloc = ViewBindings.findChildViewById(rootView, id);
      if (questionBloc == null) {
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
      // For example, if only ratingStart5 is absent, nine lookups succeed, id holds ratingStart5's
      // value at the break, and titleBloc is never looked up.
      ImageButton ratingStart5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStart5 == null) {
        break missingId;
      }

      id = R.id.titleBloc;
      TextView titleBloc = ViewBindings.findChildViewById(rootView, id);
      if (titleBloc == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; rootView is stored uncast.
      return new ComponentRatingBlocBinding(rootView, answerBloc, buttonBloc, commentBloc, noteBloc,
          questionBloc, ratingStart1, ratingStart2, ratingStart3, ratingStart4, ratingStart5,
          titleBloc);
    }
    // The id is resolved to its package:type/name form, so the NullPointerException message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
