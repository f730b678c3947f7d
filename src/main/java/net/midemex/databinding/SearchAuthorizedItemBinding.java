/*
 * Binds the search_authorized_item layout, rooted in a LinearLayout, to four required child views:
 * a divider and three text views. inflate creates the tree, attaches it only on request, and hands
 * it to bind. bind looks up each child by id in order and returns a full binding, or throws naming
 * the first view it could not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * The constructor is private and every field final, so instances come only from bind and stay tied
 * to one inflated row.
 */
public final class SearchAuthorizedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView textCampoUnico;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textNomeSolicitante;

  private SearchAuthorizedItemBinding(@NonNull LinearLayout rootView, @NonNull View divider2,
      @NonNull TextView textCampoUnico, @NonNull TextView textEmail,
      @NonNull TextView textNomeSolicitante) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.textCampoUnico = textCampoUnico;
    this.textEmail = textEmail;
    this.textNomeSolicitante = textNomeSolicitante;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAuthorizedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAuthorizedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root, which bind needs for its
    // LinearLayout cast.
    View root = inflater.inflate(R.layout.search_authorized_item, parent, false);
    // Asking for attachment with a null parent fails at addView, so a parent is required whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAuthorizedItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // id always holds the view being searched, and the first miss ends the block. If divider2 and
    // textCampoUnico are found but textEmail is not, the error names textEmail and
    // textNomeSolicitante is never checked.
    missingId: {
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.textCampoUnico;
      TextView textCampoUnico = ViewBindings.findChildViewById(rootView, id);
      if (textCampoUnico == null) {
        break missingId;
      }

      // textEmail is read from net.midemex.tucuxi.R, and the other three ids from
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textNomeSolicitante;
      TextView textNomeSolicitante = ViewBindings.findChildViewById(rootView, id);
      if (textNomeSolicitante == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast assumes the layout's root is a LinearLayout.
      return new SearchAuthorizedItemBinding((LinearLayout) rootView, divider2, textCampoUnico,
          textEmail, textNomeSolicitante);
    }
    // Reached only through a break; the id of the absent view becomes its resource name, then a
    // NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
