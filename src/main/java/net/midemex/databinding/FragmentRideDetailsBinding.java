/*
 * Binds the views of the ride details layout to typed fields. A LayoutInflater inflates the layout
 * resource, then bind looks up each required child by id and passes them all to a private
 * constructor. Callers either use one of the inflate overloads, which both end in bind, or call
 * bind directly on a view tree they already hold. No instance is built unless every lookup
 * succeeds; otherwise bind throws a NullPointerException naming the first id that had no view.
 * Once built, the object holds final references to the views, and getRoot returns the top
 * LinearLayout for the caller to place on screen.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;
import net.midemex.components.ComponentRatingBloc;

/**
 * Implements ViewBinding so that code written against that interface can reach the root view
 * through getRoot. The class is final and has no public constructor, so the static inflate and
 * bind methods are the only way to get an instance.
 */
public final class FragmentRideDetailsBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot; it is the very view
   * object bind received, not a copy or wrapper.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three rating blocs, like every public field here, are final and set once in the
   * constructor. The NonNull annotation holds because bind calls the constructor only after each
   * lookup has returned a non-null view.
   */
  @NonNull
  public final ComponentRatingBloc blocRatingC;

  @NonNull
  public final ComponentRatingBloc blocRatingM;

  @NonNull
  public final ComponentRatingBloc blocRatingV;

  /**
   * Holds the button reference only; nothing here sets a listener, so whoever uses the binding
   * must attach click handling itself.
   */
  @NonNull
  public final Button btnCancelRide;

  @NonNull
  public final Button buttonNewRating;

  /**
   * The five classificador groups share one shape of six views: an outer LinearLayout, Campo and
   * Valor text views, an Extra LinearLayout, and CampoExtra and ValorExtra text views. Adding or
   * removing a group means changing the fields, the constructor's parameter list, the assignments
   * and the lookups in bind together, in matching positions.
   */
  @NonNull
  public final LinearLayout classificador1;

  @NonNull
  public final TextView classificador1Campo;

  @NonNull
  public final TextView classificador1CampoExtra;

  @NonNull
  public final LinearLayout classificador1Extra;

  @NonNull
  public final TextView classificador1Valor;

  @NonNull
  public final TextView classificador1ValorExtra;

  @NonNull
  public final LinearLayout classificador2;

  @NonNull
  public final TextView classificador2Campo;

  @NonNull
  public final TextView classificador2CampoExtra;

  @NonNull
  public final LinearLayout classificador2Extra;

  @NonNull
  public final TextView classificador2Valor;

  @NonNull
  public final TextView classificador2ValorExtra;

  @NonNull
  public final LinearLayout classificador3;

  @NonNull
  public final TextView classificador3Campo;

  @NonNull
  public final TextView classificador3CampoExtra;

  @NonNull
  public final LinearLayout classificador3Extra;

  @NonNull
  public final TextView classificador3Valor;

  @NonNull
  public final TextView classificador3ValorExtra;

  @NonNull
  public final LinearLayout classificador4;

  @NonNull
  public final TextView classificador4Campo;

  @NonNull
  public final TextView classificador4CampoExtra;

  @NonNull
  public final LinearLayout classificador4Extra;

  @NonNull
  public final TextView classificador4Valor;

  @NonNull
  public final TextView classificador4ValorExtra;

  @NonNull
  public final LinearLayout classificador5;

  @NonNull
  public final TextView classificador5Campo;

  @NonNull
  public final TextView classificador5CampoExtra;

  @NonNull
  public final LinearLayout classificador5Extra;

  @NonNull
  public final TextView classificador5Valor;

  @NonNull
  public final TextView classificador5ValorExtra;

  /**
   * Unlike the classificador views above, the driver views are looked up in bind through
   * net.midemex.tucuxi.R.
   */
  @NonNull
  public final TextView driverCarModel;

  @NonNull
  public final TextView driverCompany;

  @NonNull
  public final LinearLayout driverData;

  /**
   * CircularImageView comes from an external library, not from this package. bind finds it like
   * any other view, so the layout must put a view of that class, or a subclass, under the
   * driverImage id.
   */
  @NonNull
  public final CircularImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView driverPhone;

  @NonNull
  public final TextView driverPlate;

  @NonNull
  public final TextView driverPrefix;

  /**
   * The layout id is list_layout, with an underscore, while the field is camel case. bind reads
   * net.midemex.tucuxi.R.id.list_layout, so renaming the id in the layout means updating that
   * reference, not this field.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout newRating;

  @NonNull
  public final TextView noDriver;

  @NonNull
  public final TextView passengerName;

  @NonNull
  public final TextView passengerPhone;

  @NonNull
  public final TextView paymentForm;

  @NonNull
  public final TextView paymentValue;

  /**
   * Same naming split as listLayout: the id is progress_bar. The binding never changes its
   * visibility, so showing or hiding it is up to the caller.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView radioName;

  @NonNull
  public final TextView rideDate;

  @NonNull
  public final TextView rideDateInfo;

  @NonNull
  public final TextView rideDestiny;

  @NonNull
  public final TextView rideInit;

  @NonNull
  public final TextView rideReference;

  @NonNull
  public final TextView textCnpj;

  @NonNull
  public final TextView textStatus;

  /**
   * Private and reached only from bind, so every instance carries views that were all found.
   * Parameters follow the order in which the fields are declared, and the call in bind must pass
   * its arguments in that same order. Many neighbours share a type, such as the run of TextViews,
   * so swapping two arguments would still compile and silently wire the wrong view to a field.
   */
  private FragmentRideDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentRatingBloc blocRatingC, @NonNull ComponentRatingBloc blocRatingM,
      @NonNull ComponentRatingBloc blocRatingV, @NonNull Button btnCancelRide,
      @NonNull Button buttonNewRating, @NonNull LinearLayout classificador1,
      @NonNull TextView classificador1Campo, @NonNull TextView classificador1CampoExtra,
      @NonNull LinearLayout classificador1Extra, @NonNull TextView classificador1Valor,
      @NonNull TextView classificador1ValorExtra, @NonNull LinearLayout classificador2,
      @NonNull TextView classificador2Campo, @NonNull TextView classificador2CampoExtra,
      @NonNull LinearLayout classificador2Extra, @NonNull TextView classificador2Valor,
      @NonNull TextView classificador2ValorExtra, @NonNull LinearLayout classificador3,
      @NonNull TextView classificador3Campo, @NonNull TextView classificador3CampoExtra,
      @NonNull LinearLayout classificador3Extra, @NonNull TextView classificador3Valor,
      @NonNull TextView classificador3ValorExtra, @NonNull LinearLayout classificador4,
      @NonNull TextView classificador4Campo, @NonNull TextView classificador4CampoExtra,
      @NonNull LinearLayout classificador4Extra, @NonNull TextView classificador4Valor,
      @NonNull TextView classificador4ValorExtra, @NonNull LinearLayout classificador5,
      @NonNull TextView classificador5Campo, @NonNull TextView classificador5CampoExtra,
      @NonNull LinearLayout classificador5Extra, @NonNull TextView classificador5Valor,
      @NonNull TextView classificador5ValorExtra, @NonNull TextView driverCarModel,
      @NonNull TextView driverCompany, @NonNull LinearLayout driverData,
      @NonNull CircularImageView driverImage, @NonNull TextView driverName,
      @NonNull TextView driverPhone, @NonNull TextView driverPlate, @NonNull TextView driverPrefix,
      @NonNull LinearLayout listLayout, @NonNull LinearLayout newRating,
      @NonNull TextView noDriver, @NonNull TextView passengerName, @NonNull TextView passengerPhone,
      @NonNull TextView paymentForm, @NonNull TextView paymentValue,
      @NonNull ProgressBar progressBar, @NonNull TextView radioName, @NonNull TextView rideDate,
      @NonNull TextView rideDateInfo, @NonNull TextView rideDestiny, @NonNull TextView rideInit,
      @NonNull TextView rideReference, @NonNull TextView textCnpj, @NonNull TextView textStatus) {
    // Plain assignments with no checks. Each field refers to the same view object that sits in
    // rootView's tree, so a change made through a field changes that view directly.
    this.rootView = rootView;
    this.blocRatingC = blocRatingC;
    this.blocRatingM = blocRatingM;
    this.blocRatingV = blocRatingV;
    this.btnCancelRide = btnCancelRide;
    this.buttonNewRating = buttonNewRating;
    this.classificador1 = classificador1;
    this.classificador1Campo = classificador1Campo;
    this.classificador1CampoExtra = classificador1CampoExtra;
    this.classificador1Extra = classificador1Extra;
    this.classificador1Valor = classificador1Valor;
    this.classificador1ValorExtra = classificador1ValorExtra;
    this.classificador2 = classificador2;
    this.classificador2Campo = classificador2Campo;
    this.classificador2CampoExtra = classificador2CampoExtra;
    this.classificador2Extra = classificador2Extra;
    this.classificador2Valor = classificador2Valor;
    this.classificador2ValorExtra = classificador2ValorExtra;
    this.classificador3 = classificador3;
    this.classificador3Campo = classificador3Campo;
    this.classificador3CampoExtra = classificador3CampoExtra;
    this.classificador3Extra = classificador3Extra;
    this.classificador3Valor = classificador3Valor;
    this.classificador3ValorExtra = classificador3ValorExtra;
    this.classificador4 = classificador4;
    this.classificador4Campo = classificador4Campo;
    this.classificador4CampoExtra = classificador4CampoExtra;
    this.classificador4Extra = classificador4Extra;
    this.classificador4Valor = classificador4Valor;
    this.classificador4ValorExtra = classificador4ValorExtra;
    this.classificador5 = classificador5;
    this.classificador5Campo = classificador5Campo;
    this.classificador5CampoExtra = classificador5CampoExtra;
    this.classificador5Extra = classificador5Extra;
    this.classificador5Valor = classificador5Valor;
    this.classificador5ValorExtra = classificador5ValorExtra;
    this.driverCarModel = driverCarModel;
    this.driverCompany = driverCompany;
    this.driverData = driverData;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.driverPhone = driverPhone;
    this.driverPlate = driverPlate;
    this.driverPrefix = driverPrefix;
    this.listLayout = listLayout;
    this.newRating = newRating;
    this.noDriver = noDriver;
    this.passengerName = passengerName;
    this.passengerPhone = passengerPhone;
    this.paymentForm = paymentForm;
    this.paymentValue = paymentValue;
    this.progressBar = progressBar;
    this.radioName = radioName;
    this.rideDate = rideDate;
    this.rideDateInfo = rideDateInfo;
    this.rideDestiny = rideDestiny;
    this.rideInit = rideInit;
    this.rideReference = rideReference;
    this.textCnpj = textCnpj;
    this.textStatus = textStatus;
  }

  /**
   * Returns the LinearLayout that bind received. It is already in a parent if inflate was called
   * with attachToParent set, and adding it to another parent would throw IllegalStateException,
   * because a view can have only one parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * builds no layout parameters for the root, so the root element's layout_ attributes are not
   * applied when the caller later adds the view to a container.
   */
  @NonNull
  public static FragmentRideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With attachToParent false, this path never reaches parent.addView, so the null parent is
    // never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Parent may be null only while attachToParent is false, since the attach branch calls
   * parent.addView without a null check.
   */
  @NonNull
  public static FragmentRideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so it returns the inflated root rather than the parent.
    // Passing the parent still lets the inflater create layout parameters that match the parent's
    // type.
    View root = inflater.inflate(R.layout.fragment_ride_details, parent, false);
    // Attaching by hand keeps root as the view handed to bind; addView with one argument places it
    // after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here. A layout that lacks a required id fails in bind with the
    // NullPointerException below, and when attachToParent is true the root has already been added
    // to parent by then.
    return bind(root);
  }

  /**
   * Accepts any view tree built from a matching layout, not only one produced by inflate. rootView
   * must be non-null, must be a LinearLayout, and must contain, somewhere below it, a view of the
   * declared class for every id looked up here.
   */
  @NonNull
  public static FragmentRideDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup break straight past the return to the code after
    // the block. The block's only normal exit is the return, so the code after it runs only when a
    // view is missing.
    missingId: {
      // Ids come from two R classes, the app's net.midemex.R and net.midemex.tucuxi.R, which
      // hold the same ids.
      id = net.midemex.tucuxi.R.id.blocRatingC;
      // findChildViewById is generic, so its result is cast to the declared local type. A view
      // with this id but of another class raises ClassCastException here, not the missing-view
      // error. A null result means no view under rootView carries the id.
      ComponentRatingBloc blocRatingC = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingC == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.blocRatingM;
      ComponentRatingBloc blocRatingM = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingM == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.blocRatingV;
      ComponentRatingBloc blocRatingV = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingV == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnCancelRide;
      Button btnCancelRide = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRide == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonNewRating;
      Button buttonNewRating = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewRating == null) {
        break missingId;
      }

      // From here to classificador5ValorExtra, ids are read from the imported net.midemex.R.
      // Lookups run in order and stop at the first miss. For example, if both classificador2Valor
      // and driverName are absent, the error names classificador2Valor, and driverName is never
      // searched.
      id = R.id.classificador1;
      LinearLayout classificador1 = ViewBindings.findChildViewById(rootView, id);
      if (classificador1 == null) {
        break missingId;
      }

      id = R.id.classificador1Campo;
      TextView classificador1Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador1Campo == null) {
        break missingId;
      }

      id = R.id.classificador1CampoExtra;
      TextView classificador1CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador1CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador1Extra;
      LinearLayout classificador1Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador1Extra == null) {
        break missingId;
      }

      id = R.id.classificador1Valor;
      TextView classificador1Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador1Valor == null) {
        break missingId;
      }

      id = R.id.classificador1ValorExtra;
      TextView classificador1ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador1ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador2;
      LinearLayout classificador2 = ViewBindings.findChildViewById(rootView, id);
      if (classificador2 == null) {
        break missingId;
      }

      id = R.id.classificador2Campo;
      TextView classificador2Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador2Campo == null) {
        break missingId;
      }

      id = R.id.classificador2CampoExtra;
      TextView classificador2CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador2CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador2Extra;
      LinearLayout classificador2Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador2Extra == null) {
        break missingId;
      }

      id = R.id.classificador2Valor;
      TextView classificador2Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador2Valor == null) {
        break missingId;
      }

      id = R.id.classificador2ValorExtra;
      TextView classificador2ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador2ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador3;
      LinearLayout classificador3 = ViewBindings.findChildViewById(rootView, id);
      if (classificador3 == null) {
        break missingId;
      }

      id = R.id.classificador3Campo;
      TextView classificador3Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador3Campo == null) {
        break missingId;
      }

      id = R.id.classificador3CampoExtra;
      TextView classificador3CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador3CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador3Extra;
      LinearLayout classificador3Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador3Extra == null) {
        break missingId;
      }

      id = R.id.classificador3Valor;
      TextView classificador3Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador3Valor == null) {
        break missingId;
      }

      id = R.id.classificador3ValorExtra;
      TextView classificador3ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador3ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador4;
      LinearLayout classificador4 = ViewBindings.findChildViewById(rootView, id);
      if (classificador4 == null) {
        break missingId;
      }

      id = R.id.classificador4Campo;
      TextView classificador4Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador4Campo == null) {
        break missingId;
      }

      id = R.id.classificador4CampoExtra;
      TextView classificador4CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador4CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador4Extra;
      LinearLayout classificador4Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador4Extra == null) {
        break missingId;
      }

      id = R.id.classificador4Valor;
      TextView classificador4Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador4Valor == null) {
        break missingId;
      }

      id = R.id.classificador4ValorExtra;
      TextView classificador4ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador4ValorExtra == null) {
        break missingId;
      }

      id = R.id.classificador5;
      LinearLayout classificador5 = ViewBindings.findChildViewById(rootView, id);
      if (classificador5 == null) {
        break missingId;
      }

      id = R.id.classificador5Campo;
      TextView classificador5Campo = ViewBindings.findChildViewById(rootView, id);
      if (classificador5Campo == null) {
        break missingId;
      }

      id = R.id.classificador5CampoExtra;
      TextView classificador5CampoExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador5CampoExtra == null) {
        break missingId;
      }

      id = R.id.classificador5Extra;
      LinearLayout classificador5Extra = ViewBindings.findChildViewById(rootView, id);
      if (classificador5Extra == null) {
        break missingId;
      }

      id = R.id.classificador5Valor;
      TextView classificador5Valor = ViewBindings.findChildViewById(rootView, id);
      if (classificador5Valor == null) {
        break missingId;
      }

      id = R.id.classificador5ValorExtra;
      TextView classificador5ValorExtra = ViewBindings.findChildViewById(rootView, id);
      if (classificador5ValorExtra == null) {
        break missingId;
      }

      // The remaining lookups read their ids from net.midemex.tucuxi.R again.
      id = net.midemex.tucuxi.R.id.driverCarModel;
      TextView driverCarModel = ViewBindings.findChildViewById(rootView, id);
      if (driverCarModel == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverCompany;
      TextView driverCompany = ViewBindings.findChildViewById(rootView, id);
      if (driverCompany == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverData;
      LinearLayout driverData = ViewBindings.findChildViewById(rootView, id);
      if (driverData == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverImage;
      CircularImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverPhone;
      TextView driverPhone = ViewBindings.findChildViewById(rootView, id);
      if (driverPhone == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverPlate;
      TextView driverPlate = ViewBindings.findChildViewById(rootView, id);
      if (driverPlate == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverPrefix;
      TextView driverPrefix = ViewBindings.findChildViewById(rootView, id);
      if (driverPrefix == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.newRating;
      LinearLayout newRating = ViewBindings.findChildViewById(rootView, id);
      if (newRating == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.noDriver;
      TextView noDriver = ViewBindings.findChildViewById(rootView, id);
      if (noDriver == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.passengerName;
      TextView passengerName = ViewBindings.findChildViewById(rootView, id);
      if (passengerName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.passengerPhone;
      TextView passengerPhone = ViewBindings.findChildViewById(rootView, id);
      if (passengerPhone == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.paymentForm;
      TextView paymentForm = ViewBindings.findChildViewById(rootView, id);
      if (paymentForm == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.paymentValue;
      TextView paymentValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentValue == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.radioName;
      TextView radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.rideDate;
      TextView rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.rideDateInfo;
      TextView rideDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rideDateInfo == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.rideDestiny;
      TextView rideDestiny = ViewBindings.findChildViewById(rootView, id);
      if (rideDestiny == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.rideInit;
      TextView rideInit = ViewBindings.findChildViewById(rootView, id);
      if (rideInit == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.rideReference;
      TextView rideReference = ViewBindings.findChildViewById(rootView, id);
      if (rideReference == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textCnpj;
      TextView textCnpj = ViewBindings.findChildViewById(rootView, id);
      if (textCnpj == null) {
        break missingId;
      }

      // Last lookup. Getting past it means every local above is non-null, so the constructor call
      // below receives no null argument.
      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The cast to LinearLayout is where a root of any other view class fails, with a
      // ClassCastException, after all the child lookups have already succeeded.
      return new FragmentRideDetailsBinding((LinearLayout) rootView, blocRatingC, blocRatingM,
          blocRatingV, btnCancelRide, buttonNewRating, classificador1, classificador1Campo,
          classificador1CampoExtra, classificador1Extra, classificador1Valor, classificador1ValorExtra,
          classificador2, classificador2Campo, classificador2CampoExtra, classificador2Extra,
          classificador2Valor, classificador2ValorExtra, classificador3, classificador3Campo,
          classificador3CampoExtra, classificador3Extra, classificador3Valor, classificador3ValorExtra,
          classificador4, classificador4Campo, classificador4CampoExtra, classificador4Extra,
          classificador4Valor, classificador4ValorExtra, classificador5, classificador5Campo,
          classificador5CampoExtra, classificador5Extra, classificador5Valor, classificador5ValorExtra,
          driverCarModel, driverCompany, driverData, driverImage, driverName, driverPhone, driverPlate,
          driverPrefix, listLayout, newRating, noDriver, passengerName, passengerPhone, paymentForm,
          paymentValue, progressBar, radioName, rideDate, rideDateInfo, rideDestiny, rideInit,
          rideReference, textCnpj, textStatus);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into a package:type/entry string, so a missing textStatus view is reported by a
    // full name ending in id/textStatus.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding. The message joins a fixed prefix and the resource name with String.concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
