/*
 * Wraps the credit-card layout, exposing typed references to its ScrollView root and fifteen child
 * views: two buttons, a card view, the CEP and CPF inputs with their TextInputLayout groups, three
 * LinearLayout sections and five TextViews. inflate(inflater) calls inflate(inflater, null,
 * false), which inflates the layout, adds it to the parent when asked, and passes the root to
 * bind. bind resolves each id in a fixed order and either constructs the binding or throws with
 * the name of the first id not found. The layout id comes from net.midemex.R, while every view id
 * comes from net.midemex.tucuxi.R.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityCreditcardBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ScrollView because bind casts the root to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRegisterCard;

  @NonNull
  public final Button btnSaveCard;

  @NonNull
  public final CreditCardView cardView;

  /**
   * Bound from the id form_cep. The other fields follow the same pattern, dropping the underscore
   * and camel-casing the id, as with form_cpf, group_cep, group_cpf, layout_form and
   * layout_options.
   */
  @NonNull
  public final TextInputEditText formCep;

  @NonNull
  public final TextInputEditText formCpf;

  @NonNull
  public final TextInputLayout groupCep;

  @NonNull
  public final TextInputLayout groupCpf;

  @NonNull
  public final LinearLayout layoutForm;

  @NonNull
  public final LinearLayout layoutIframeRegister;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final TextView removeCard;

  @NonNull
  public final TextView textAnonimous;

  @NonNull
  public final TextView textCard;

  @NonNull
  public final TextView textCardError;

  @NonNull
  public final TextView validateCard;

  private ActivityCreditcardBinding(@NonNull ScrollView rootView, @NonNull Button btnRegisterCard,
      @NonNull Button btnSaveCard, @NonNull CreditCardView cardView,
      @NonNull TextInputEditText formCep, @NonNull TextInputEditText formCpf,
      @NonNull TextInputLayout groupCep, @NonNull TextInputLayout groupCpf,
      @NonNull LinearLayout layoutForm, @NonNull LinearLayout layoutIframeRegister,
      @NonNull LinearLayout layoutOptions, @NonNull TextView removeCard,
      @NonNull TextView textAnonimous, @NonNull TextView textCard, @NonNull TextView textCardError,
      @NonNull TextView validateCard) {
    this.rootView = rootView;
    this.btnRegisterCard = btnRegisterCard;
    this.btnSaveCard = btnSaveCard;
    this.cardView = cardView;
    this.formCep = formCep;
    this.formCpf = formCpf;
    this.groupCep = groupCep;
    this.groupCpf = groupCpf;
    this.layoutForm = layoutForm;
    this.layoutIframeRegister = layoutIframeRegister;
    this.layoutOptions = layoutOptions;
    this.removeCard = removeCard;
    this.textAnonimous = textAnonimous;
    this.textCard = textCard;
    this.textCardError = textCardError;
    this.validateCard = validateCard;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ScrollView return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditcardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because inflating with true would return the parent
    // instead of the layout root that bind needs. Attaching is done afterwards by addView, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_creditcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditcardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    // Lookups run in field order, so if both textCard and validateCard are missing only textCard
    // is reported.
    missingId: {
      id = net.midemex.tucuxi.R.id.btnRegisterCard;
      Button btnRegisterCard = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterCard == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnSaveCard;
      Button btnSaveCard = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCard == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.cardView;
      // The lookup's generic return type is inferred from the variable, so a view of another type
      // under this id fails with ClassCastException at this assignment.
      CreditCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_cep;
      TextInputEditText formCep = ViewBindings.findChildViewById(rootView, id);
      if (formCep == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.form_cpf;
      TextInputEditText formCpf = ViewBindings.findChildViewById(rootView, id);
      if (formCpf == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.group_cep;
      TextInputLayout groupCep = ViewBindings.findChildViewById(rootView, id);
      if (groupCep == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.group_cpf;
      TextInputLayout groupCpf = ViewBindings.findChildViewById(rootView, id);
      if (groupCpf == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.layout_form;
      LinearLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.layoutIframeRegister;
      LinearLayout layoutIframeRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutIframeRegister == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.layout_options;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.removeCard;
      TextView removeCard = ViewBindings.findChildViewById(rootView, id);
      if (removeCard == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textAnonimous;
      TextView textAnonimous = ViewBindings.findChildViewById(rootView, id);
      if (textAnonimous == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textCard;
      TextView textCard = ViewBindings.findChildViewById(rootView, id);
      if (textCard == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textCardError;
      TextView textCardError = ViewBindings.findChildViewById(rootView, id);
      if (textCardError == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.validateCard;
      TextView validateCard = ViewBindings.findChildViewById(rootView, id);
      if (validateCard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a ScrollView,
      // even after all lookups have succeeded.
      return new ActivityCreditcardBinding((ScrollView) rootView, btnRegisterCard, btnSaveCard,
          cardView, formCep, formCpf, groupCep, groupCpf, layoutForm, layoutIframeRegister,
          layoutOptions, removeCard, textAnonimous, textCard, textCardError, validateCard);
    }
    // getResourceName returns the package:type/entry form, so a missing removeCard is reported by
    // its full resource name rather than its number. It throws Resources.NotFoundException if the
    // id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
