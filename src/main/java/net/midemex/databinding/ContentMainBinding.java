/*
 * Holds typed references to the views of the content_main layout, so callers reach each one
 * without their own findViewById calls. An instance comes either from inflate, which inflates the
 * layout and may attach it to a parent, or from bind on a view that is already inflated. Both
 * paths end in bind, which looks up each view by ID in a fixed order and hands the results to the
 * private constructor. If any lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource ID, so an instance exists only when every looked-up
 * view was found. The root must be a RelativeLayout, and it serves both as getRoot's result and as
 * the mainLayout field.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * The class is final and every field is final, set once by the private constructor, so the set of
 * views is fixed for the life of an instance. If the layout is inflated again, the old binding
 * still points at the old views, and a new binding is needed.
 */
public final class ContentMainBinding implements ViewBinding {
  /**
   * This is the same object as mainLayout, because bind casts the one root view for both. It is
   * kept private and exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the first view bind looks up. If the layout lacks it, bind fails before any other
   * lookup runs.
   */
  @NonNull
  public final CardView addressCardView;

  @NonNull
  public final Button bntDestination;

  @NonNull
  public final Button btnEditDestination;

  @NonNull
  public final Button btnMainNext;

  @NonNull
  public final Button btnMyLocation;

  /**
   * Typed as a LinearLayout, not a Button, so the view under this ID must be a LinearLayout or a
   * subclass, or bind's assignment fails. btnPreference, btnSchedule and buttonPersonalInf follow
   * the same rule.
   */
  @NonNull
  public final LinearLayout btnPayment;

  @NonNull
  public final ImageView btnPaymentImage;

  @NonNull
  public final TextView btnPaymentText;

  @NonNull
  public final LinearLayout btnPreference;

  @NonNull
  public final TextView btnPreferenceText;

  @NonNull
  public final ImageButton btnPrevStep;

  @NonNull
  public final ImageButton btnPrevStep3;

  @NonNull
  public final ImageButton btnPrevStepDest;

  @NonNull
  public final Button btnRequest;

  @NonNull
  public final LinearLayout btnSchedule;

  @NonNull
  public final TextView btnScheduleText;

  @NonNull
  public final Button btnSetDestination;

  @NonNull
  public final Button buttonBubbleChat;

  @NonNull
  public final ImageButton buttonCallUs;

  @NonNull
  public final ImageButton buttonChatUs;

  @NonNull
  public final LinearLayout buttonPersonalInf;

  @NonNull
  public final CardView cardDestination;

  @NonNull
  public final CardView cardRideInfo;

  @NonNull
  public final FrameLayout categoryConteiner;

  @NonNull
  public final ImageView centerMarker;

  /**
   * centerMarkerImage and driverImage use CircularImageView from the com.pkmmte.view library.
   * Swapping that type in the layout requires changing both the field and the lookup variable in
   * bind.
   */
  @NonNull
  public final CircularImageView centerMarkerImage;

  @NonNull
  public final ImageView dotAddress;

  @NonNull
  public final ImageView dotAddressDest;

  @NonNull
  public final TextView driverCarInfo;

  @NonNull
  public final CircularImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView driverPhone;

  @NonNull
  public final ImageView firstImageBottom;

  /**
   * This is one of five FloatingActionButton fields from the com.github.clans.fab library; their
   * lookups in bind fail the same way as the plain Android views when the class under an ID does
   * not match.
   */
  @NonNull
  public final FloatingActionButton floatCall;

  @NonNull
  public final FloatingActionButton floatCancel;

  @NonNull
  public final FloatingActionButton floatChat;

  @NonNull
  public final FloatingActionButton floatInfo;

  @NonNull
  public final FloatingActionButton floatRating;

  /**
   * bind finds the menu and each float button by its own ID under the root, not through the menu.
   * The buttons therefore only need to be present under the root for binding to succeed, wherever
   * they sit.
   */
  @NonNull
  public final FloatingActionMenu floatingActionMenu;

  @NonNull
  public final FrameLayout frameBottom1;

  @NonNull
  public final FrameLayout frameBottom2;

  /**
   * Unlike the other frameTop and frameBottom fields, this is a CoordinatorLayout, so the layout
   * must declare a CoordinatorLayout under this ID.
   */
  @NonNull
  public final CoordinatorLayout frameBottom3;

  @NonNull
  public final FrameLayout frameBottomDest;

  @NonNull
  public final FrameLayout frameMarkerCenter;

  @NonNull
  public final FrameLayout frameTop1;

  @NonNull
  public final FrameLayout frameTop2;

  @NonNull
  public final FrameLayout frameTop3;

  @NonNull
  public final FrameLayout frameTopDest;

  @NonNull
  public final ImageView imageDriverOffline;

  @NonNull
  public final LinearLayout layoutDriverInfo;

  @NonNull
  public final LinearLayout layoutDriverOffline;

  @NonNull
  public final LinearLayout layoutRequest;

  @NonNull
  public final LinearLayout layoutRequestDest;

  @NonNull
  public final LinearLayout layoutSearchingDriver;

  /**
   * Nothing in this class sets an adapter on the list; that is left to whoever holds the binding.
   */
  @NonNull
  public final RecyclerView listCategory;

  /**
   * Not looked up by ID: bind casts the root itself into this slot, so it is the same object as
   * rootView and as getRoot's result.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView secondImageBottom;

  @NonNull
  public final ProgressBar spinnerAddress;

  @NonNull
  public final ProgressBar spinnerAddressDest;

  @NonNull
  public final ProgressBar spinnerSearching;

  @NonNull
  public final TextView textDriverOffline;

  @NonNull
  public final TextView textEstimative;

  @NonNull
  public final TextView textEstimativeRate;

  @NonNull
  public final TextView textStatusBottom;

  @NonNull
  public final TextView textStatusBottomDetails;

  @NonNull
  public final TextView textStatusTop;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final TextView textUserPhone;

  @NonNull
  public final TextView txt99;

  @NonNull
  public final TextView txtAddressInfo;

  @NonNull
  public final TextView txtAddressStreet;

  @NonNull
  public final TextView txtCallUsNow;

  @NonNull
  public final TextView txtDestAddressStreet;

  @NonNull
  public final TextView txtDestAddressStreetError;

  @NonNull
  public final TextView txtSearchingDriver;

  private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull CardView addressCardView,
      @NonNull Button bntDestination, @NonNull Button btnEditDestination,
      @NonNull Button btnMainNext, @NonNull Button btnMyLocation, @NonNull LinearLayout btnPayment,
      @NonNull ImageView btnPaymentImage, @NonNull TextView btnPaymentText,
      @NonNull LinearLayout btnPreference, @NonNull TextView btnPreferenceText,
      @NonNull ImageButton btnPrevStep, @NonNull ImageButton btnPrevStep3,
      @NonNull ImageButton btnPrevStepDest, @NonNull Button btnRequest,
      @NonNull LinearLayout btnSchedule, @NonNull TextView btnScheduleText,
      @NonNull Button btnSetDestination, @NonNull Button buttonBubbleChat,
      @NonNull ImageButton buttonCallUs, @NonNull ImageButton buttonChatUs,
      @NonNull LinearLayout buttonPersonalInf, @NonNull CardView cardDestination,
      @NonNull CardView cardRideInfo, @NonNull FrameLayout categoryConteiner,
      @NonNull ImageView centerMarker, @NonNull CircularImageView centerMarkerImage,
      @NonNull ImageView dotAddress, @NonNull ImageView dotAddressDest,
      @NonNull TextView driverCarInfo, @NonNull CircularImageView driverImage,
      @NonNull TextView driverName, @NonNull TextView driverPhone,
      @NonNull ImageView firstImageBottom, @NonNull FloatingActionButton floatCall,
      @NonNull FloatingActionButton floatCancel, @NonNull FloatingActionButton floatChat,
      @NonNull FloatingActionButton floatInfo, @NonNull FloatingActionButton floatRating,
      @NonNull FloatingActionMenu floatingActionMenu, @NonNull FrameLayout frameBottom1,
      @NonNull FrameLayout frameBottom2, @NonNull CoordinatorLayout frameBottom3,
      @NonNull FrameLayout frameBottomDest, @NonNull FrameLayout frameMarkerCenter,
      @NonNull FrameLayout frameTop1, @NonNull FrameLayout frameTop2,
      @NonNull FrameLayout frameTop3, @NonNull FrameLayout frameTopDest,
      @NonNull ImageView imageDriverOffline, @NonNull LinearLayout layoutDriverInfo,
      @NonNull LinearLayout layoutDriverOffline, @NonNull LinearLayout layoutRequest,
      @NonNull LinearLayout layoutRequestDest, @NonNull LinearLayout layoutSearchingDriver,
      @NonNull RecyclerView listCategory, @NonNull RelativeLayout mainLayout,
      @NonNull ProgressBar progressBar, @NonNull ImageView secondImageBottom,
      @NonNull ProgressBar spinnerAddress, @NonNull ProgressBar spinnerAddressDest,
      @NonNull ProgressBar spinnerSearching, @NonNull TextView textDriverOffline,
      @NonNull TextView textEstimative, @NonNull TextView textEstimativeRate,
      @NonNull TextView textStatusBottom, @NonNull TextView textStatusBottomDetails,
      @NonNull TextView textStatusTop, @NonNull TextView textTimer, @NonNull TextView textTitle,
      @NonNull TextView textUserName, @NonNull TextView textUserPhone, @NonNull TextView txt99,
      @NonNull TextView txtAddressInfo, @NonNull TextView txtAddressStreet,
      @NonNull TextView txtCallUsNow, @NonNull TextView txtDestAddressStreet,
      @NonNull TextView txtDestAddressStreetError, @NonNull TextView txtSearchingDriver) {
    // These are plain assignments with no checks and no copies. The views stay part of their view
    // hierarchy, and this object only keeps references to them.
    this.rootView = rootView;
    this.addressCardView = addressCardView;
    this.bntDestination = bntDestination;
    this.btnEditDestination = btnEditDestination;
    this.btnMainNext = btnMainNext;
    this.btnMyLocation = btnMyLocation;
    this.btnPayment = btnPayment;
    this.btnPaymentImage = btnPaymentImage;
    this.btnPaymentText = btnPaymentText;
    this.btnPreference = btnPreference;
    this.btnPreferenceText = btnPreferenceText;
    this.btnPrevStep = btnPrevStep;
    this.btnPrevStep3 = btnPrevStep3;
    this.btnPrevStepDest = btnPrevStepDest;
    this.btnRequest = btnRequest;
    this.btnSchedule = btnSchedule;
    this.btnScheduleText = btnScheduleText;
    this.btnSetDestination = btnSetDestination;
    this.buttonBubbleChat = buttonBubbleChat;
    this.buttonCallUs = buttonCallUs;
    this.buttonChatUs = buttonChatUs;
    this.buttonPersonalInf = buttonPersonalInf;
    this.cardDestination = cardDestination;
    this.cardRideInfo = cardRideInfo;
    this.categoryConteiner = categoryConteiner;
    this.centerMarker = centerMarker;
    this.centerMarkerImage = centerMarkerImage;
    this.dotAddress = dotAddress;
    this.dotAddressDest = dotAddressDest;
    this.driverCarInfo = driverCarInfo;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.driverPhone = driverPhone;
    this.firstImageBottom = firstImageBottom;
    this.floatCall = floatCall;
    this.floatCancel = floatCancel;
    this.floatChat = floatChat;
    this.floatInfo = floatInfo;
    this.floatRating = floatRating;
    this.floatingActionMenu = floatingActionMenu;
    this.frameBottom1 = frameBottom1;
    this.frameBottom2 = frameBottom2;
    this.frameBottom3 = frameBottom3;
    this.frameBottomDest = frameBottomDest;
    this.frameMarkerCenter = frameMarkerCenter;
    this.frameTop1 = frameTop1;
    this.frameTop2 = frameTop2;
    this.frameTop3 = frameTop3;
    this.frameTopDest = frameTopDest;
    this.imageDriverOffline = imageDriverOffline;
    this.layoutDriverInfo = layoutDriverInfo;
    this.layoutDriverOffline = layoutDriverOffline;
    this.layoutRequest = layoutRequest;
    this.layoutRequestDest = layoutRequestDest;
    this.layoutSearchingDriver = layoutSearchingDriver;
    this.listCategory = listCategory;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.secondImageBottom = secondImageBottom;
    this.spinnerAddress = spinnerAddress;
    this.spinnerAddressDest = spinnerAddressDest;
    this.spinnerSearching = spinnerSearching;
    this.textDriverOffline = textDriverOffline;
    this.textEstimative = textEstimative;
    this.textEstimativeRate = textEstimativeRate;
    this.textStatusBottom = textStatusBottom;
    this.textStatusBottomDetails = textStatusBottomDetails;
    this.textStatusTop = textStatusTop;
    this.textTimer = textTimer;
    this.textTitle = textTitle;
    this.textUserName = textUserName;
    this.textUserPhone = textUserPhone;
    this.txt99 = txt99;
    this.txtAddressInfo = txtAddressInfo;
    this.txtAddressStreet = txtAddressStreet;
    this.txtCallUsNow = txtCallUsNow;
    this.txtDestAddressStreet = txtDestAddressStreet;
    this.txtDestAddressStreetError = txtDestAddressStreetError;
    this.txtSearchingDriver = txtSearchingDriver;
  }

  /**
   * The return type narrows ViewBinding's View to RelativeLayout, so callers get the root as a
   * RelativeLayout without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. With a null parent the inflater has nothing to build layout params
   * from, so layout_ attributes on content_main's root take effect only once the view is added to
   * a parent with its own params.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, parent.addView runs,
   * and a null parent throws a NullPointerException.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller wants to attach. When LayoutInflater
    // attaches the view itself it returns the parent rather than the inflated view, and bind needs
    // the inflated RelativeLayout. Passing parent still lets the inflater create layout params
    // that match it.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // Attaching happens after inflation but before bind, so if bind then throws, the view has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // From here on this is the same path as a caller passing an existing view straight to bind.
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of content_main. A root of another class fails with a
   * ClassCastException at the mainLayout cast, and only after every lookup before that cast has
   * succeeded.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the error path after the block can still read the
    // last ID that was tried.
    int id;
    // Each failed lookup breaks out of this labelled block to the code after it, skipping the
    // remaining lookups and the constructor. Normal completion returns from inside the block, so
    // the throw below is reached only when a view is missing.
    missingId: {
      // Lookups run in alphabetical field order. Only the first missing view is reported, so
      // reordering them changes which name appears when several views are absent.
      id = net.midemex.tucuxi.R.id.address_card_view;
      // findChildViewById searches below rootView for a view with this ID and returns null when
      // there is none. Its result is generic and takes its type from the variable, so a view of
      // another class under this ID fails with a ClassCastException at this assignment rather than
      // reaching the null check.
      CardView addressCardView = ViewBindings.findChildViewById(rootView, id);
      if (addressCardView == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.bntDestination;
      Button bntDestination = ViewBindings.findChildViewById(rootView, id);
      if (bntDestination == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnEditDestination;
      Button btnEditDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDestination == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnMainNext;
      Button btnMainNext = ViewBindings.findChildViewById(rootView, id);
      if (btnMainNext == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnMyLocation;
      Button btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      // Example: the layout lacks btnPayment but has the five views looked up before it. Those
      // five lookups pass, id now holds btnPayment's ID, this check breaks out, and the exception
      // message names btnPayment. Views later in the list are never searched.
      id = net.midemex.tucuxi.R.id.btnPayment;
      LinearLayout btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPaymentImage;
      ImageView btnPaymentImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentImage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPaymentText;
      TextView btnPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentText == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPreference;
      LinearLayout btnPreference = ViewBindings.findChildViewById(rootView, id);
      if (btnPreference == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPreferenceText;
      TextView btnPreferenceText = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferenceText == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPrevStep;
      ImageButton btnPrevStep = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStep == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPrevStep3;
      ImageButton btnPrevStep3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStep3 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnPrevStepDest;
      ImageButton btnPrevStepDest = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStepDest == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnRequest;
      Button btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnSchedule;
      LinearLayout btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnScheduleText;
      TextView btnScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleText == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnSetDestination;
      Button btnSetDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDestination == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonBubbleChat;
      Button buttonBubbleChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonBubbleChat == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonCallUs;
      ImageButton buttonCallUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallUs == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonChatUs;
      ImageButton buttonChatUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatUs == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonPersonalInf;
      LinearLayout buttonPersonalInf = ViewBindings.findChildViewById(rootView, id);
      if (buttonPersonalInf == null) {
        break missingId;
      }

      // Resolved through net.midemex.R, unlike the neighbouring lookups. Changing the
      // qualifier changes which integer ID is searched for.
      id = R.id.cardDestination;
      CardView cardDestination = ViewBindings.findChildViewById(rootView, id);
      if (cardDestination == null) {
        break missingId;
      }

      // This lookup goes back to the net.midemex.tucuxi qualifier; the two R classes alternate
      // lookup by lookup, so renaming or moving an ID means checking each reference against the
      // class it names.
      id = net.midemex.tucuxi.R.id.cardRideInfo;
      CardView cardRideInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardRideInfo == null) {
        break missingId;
      }

      id = R.id.categoryConteiner;
      FrameLayout categoryConteiner = ViewBindings.findChildViewById(rootView, id);
      if (categoryConteiner == null) {
        break missingId;
      }

      // The resource ID center_marker and the field centerMarker are spelled differently, so
      // renaming one does not rename the other. frame_marker_center, center_marker_image and
      // progress_bar work the same way.
      id = net.midemex.tucuxi.R.id.center_marker;
      ImageView centerMarker = ViewBindings.findChildViewById(rootView, id);
      if (centerMarker == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.center_marker_image;
      CircularImageView centerMarkerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerMarkerImage == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.dotAddress;
      ImageView dotAddress = ViewBindings.findChildViewById(rootView, id);
      if (dotAddress == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.dotAddressDest;
      ImageView dotAddressDest = ViewBindings.findChildViewById(rootView, id);
      if (dotAddressDest == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverCarInfo;
      TextView driverCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (driverCarInfo == null) {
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

      id = R.id.firstImageBottom;
      ImageView firstImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (firstImageBottom == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.floatCall;
      FloatingActionButton floatCall = ViewBindings.findChildViewById(rootView, id);
      if (floatCall == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.floatCancel;
      FloatingActionButton floatCancel = ViewBindings.findChildViewById(rootView, id);
      if (floatCancel == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.floatChat;
      FloatingActionButton floatChat = ViewBindings.findChildViewById(rootView, id);
      if (floatChat == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.floatInfo;
      FloatingActionButton floatInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatInfo == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.floatRating;
      FloatingActionButton floatRating = ViewBindings.findChildViewById(rootView, id);
      if (floatRating == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.floatingActionMenu;
      FloatingActionMenu floatingActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionMenu == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameBottom1;
      FrameLayout frameBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom1 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameBottom2;
      FrameLayout frameBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameBottom3;
      CoordinatorLayout frameBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom3 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameBottomDest;
      FrameLayout frameBottomDest = ViewBindings.findChildViewById(rootView, id);
      if (frameBottomDest == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frame_marker_center;
      FrameLayout frameMarkerCenter = ViewBindings.findChildViewById(rootView, id);
      if (frameMarkerCenter == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameTop1;
      FrameLayout frameTop1 = ViewBindings.findChildViewById(rootView, id);
      if (frameTop1 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameTop2;
      FrameLayout frameTop2 = ViewBindings.findChildViewById(rootView, id);
      if (frameTop2 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameTop3;
      FrameLayout frameTop3 = ViewBindings.findChildViewById(rootView, id);
      if (frameTop3 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameTopDest;
      FrameLayout frameTopDest = ViewBindings.findChildViewById(rootView, id);
      if (frameTopDest == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.imageDriverOffline;
      ImageView imageDriverOffline = ViewBindings.findChildViewById(rootView, id);
      if (imageDriverOffline == null) {
        break missingId;
      }

      id = R.id.layoutDriverInfo;
      LinearLayout layoutDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriverInfo == null) {
        break missingId;
      }

      id = R.id.layoutDriverOffline;
      LinearLayout layoutDriverOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriverOffline == null) {
        break missingId;
      }

      id = R.id.layoutRequest;
      LinearLayout layoutRequest = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequest == null) {
        break missingId;
      }

      id = R.id.layoutRequestDest;
      LinearLayout layoutRequestDest = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequestDest == null) {
        break missingId;
      }

      id = R.id.layoutSearchingDriver;
      LinearLayout layoutSearchingDriver = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchingDriver == null) {
        break missingId;
      }

      // This is the last lookup before the root cast. A view missing up to this point is reported
      // as missing before a wrong root class can be detected.
      id = R.id.listCategory;
      RecyclerView listCategory = ViewBindings.findChildViewById(rootView, id);
      if (listCategory == null) {
        break missingId;
      }

      // This slot has no lookup and no null check: the root fills it, in its alphabetical place
      // among the fields. A root of another class throws a ClassCastException here, not the
      // missing-view exception.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = net.midemex.tucuxi.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.secondImageBottom;
      ImageView secondImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (secondImageBottom == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.spinnerAddress;
      ProgressBar spinnerAddress = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddress == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.spinnerAddressDest;
      ProgressBar spinnerAddressDest = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddressDest == null) {
        break missingId;
      }

      id = R.id.spinnerSearching;
      ProgressBar spinnerSearching = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSearching == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textDriverOffline;
      TextView textDriverOffline = ViewBindings.findChildViewById(rootView, id);
      if (textDriverOffline == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textEstimative;
      TextView textEstimative = ViewBindings.findChildViewById(rootView, id);
      if (textEstimative == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textEstimativeRate;
      TextView textEstimativeRate = ViewBindings.findChildViewById(rootView, id);
      if (textEstimativeRate == null) {
        break missingId;
      }

      id = R.id.textStatusBottom;
      TextView textStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (textStatusBottom == null) {
        break missingId;
      }

      id = R.id.textStatusBottomDetails;
      TextView textStatusBottomDetails = ViewBindings.findChildViewById(rootView, id);
      if (textStatusBottomDetails == null) {
        break missingId;
      }

      id = R.id.textStatusTop;
      TextView textStatusTop = ViewBindings.findChildViewById(rootView, id);
      if (textStatusTop == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textTimer;
      TextView textTimer = ViewBindings.findChildViewById(rootView, id);
      if (textTimer == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textUserName;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textUserPhone;
      TextView textUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (textUserPhone == null) {
        break missingId;
      }

      id = R.id.txt99;
      TextView txt99 = ViewBindings.findChildViewById(rootView, id);
      if (txt99 == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.txtAddressInfo;
      TextView txtAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtAddressInfo == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.txtAddressStreet;
      TextView txtAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (txtAddressStreet == null) {
        break missingId;
      }

      id = R.id.txtCallUsNow;
      TextView txtCallUsNow = ViewBindings.findChildViewById(rootView, id);
      if (txtCallUsNow == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.txtDestAddressStreet;
      TextView txtDestAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (txtDestAddressStreet == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.txtDestAddressStreetError;
      TextView txtDestAddressStreetError = ViewBindings.findChildViewById(rootView, id);
      if (txtDestAddressStreetError == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means every ID was found.
      id = net.midemex.tucuxi.R.id.txtSearchingDriver;
      TextView txtSearchingDriver = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchingDriver == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast here cannot fail, because the same
      // cast already passed for mainLayout, and returning from inside the block skips the
      // exception code below.
      return new ContentMainBinding((RelativeLayout) rootView, addressCardView, bntDestination,
          btnEditDestination, btnMainNext, btnMyLocation, btnPayment, btnPaymentImage,
          btnPaymentText, btnPreference, btnPreferenceText, btnPrevStep, btnPrevStep3,
          btnPrevStepDest, btnRequest, btnSchedule, btnScheduleText, btnSetDestination,
          buttonBubbleChat, buttonCallUs, buttonChatUs, buttonPersonalInf, cardDestination,
          cardRideInfo, categoryConteiner, centerMarker, centerMarkerImage, dotAddress,
          dotAddressDest, driverCarInfo, driverImage, driverName, driverPhone, firstImageBottom,
          floatCall, floatCancel, floatChat, floatInfo, floatRating, floatingActionMenu,
          frameBottom1, frameBottom2, frameBottom3, frameBottomDest, frameMarkerCenter, frameTop1,
          frameTop2, frameTop3, frameTopDest, imageDriverOffline, layoutDriverInfo,
          layoutDriverOffline, layoutRequest, layoutRequestDest, layoutSearchingDriver, listCategory,
          mainLayout, progressBar, secondImageBottom, spinnerAddress, spinnerAddressDest,
          spinnerSearching, textDriverOffline, textEstimative, textEstimativeRate,
          textStatusBottom, textStatusBottomDetails, textStatusTop, textTimer, textTitle,
          textUserName, textUserPhone, txt99, txtAddressInfo, txtAddressStreet, txtCallUsNow,
          txtDestAddressStreet, txtDestAddressStreetError, txtSearchingDriver);
    }
    // id still holds the ID of the lookup that broke out, so this names the first missing view.
    // getResourceName returns a name of the form package:type/entry, and it throws
    // Resources.NotFoundException if these resources do not know the ID, which would replace the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is all or nothing: no partial binding is returned, and a caller that wants to
    // recover from a missing view has to catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
