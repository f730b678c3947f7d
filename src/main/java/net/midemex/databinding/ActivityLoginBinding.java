/*
 * Holds direct references to the views of the login screen so callers need no repeated id lookups.
 * Either inflate overload builds the view tree from the activity_login layout and hands its root
 * to bind. bind finds fourteen required children by id, one after another, and passes them with
 * the RelativeLayout root to the private constructor. It stops at the first child it cannot find
 * and throws, so a returned object has every field set. Views are read through the public final
 * fields and the root through getRoot.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import net.midemex.R;

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and handed out only through getRoot; bind obtains it
     * by casting the view it was given.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field is assigned once in the constructor and, because bind checks every
     * lookup for null first, stays non-null for the life of the binding.
     */
    @NonNull
    public final FrameLayout FrameLayoutFacebook;

    @NonNull
    public final FrameLayout FrameLayoutGmail;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final EditText edtLoginEmail;

    @NonNull
    public final EditText edtLoginPassword;

    @NonNull
    public final Button fbButton;

    @NonNull
    public final Button gmailButton;

    @NonNull
    public final LinearLayout layoutMain;

    /**
     * Its type comes from the Facebook SDK; the found view is cast to LoginButton when bind
     * assigns it, so a different view under this id fails with ClassCastException.
     */
    @NonNull
    public final LoginButton loginButton;

    @NonNull
    public final TextView orText;

    /**
     * Google sign-in button from the Play services library; like the other fields it must exist in
     * the layout or bind throws.
     */
    @NonNull
    public final SignInButton signInButton;

    @NonNull
    public final TextView txtLoginAnonymous;

    @NonNull
    public final TextView txtLoginForgot;

    @NonNull
    public final TextView txtLoginRegister;

    /**
     * Private so that instances come only from bind, which has already checked that none of these
     * arguments is null.
     */
    private ActivityLoginBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout FrameLayoutFacebook,
            @NonNull FrameLayout FrameLayoutGmail,
            @NonNull Button btnLogin,
            @NonNull EditText edtLoginEmail,
            @NonNull EditText edtLoginPassword,
            @NonNull Button fbButton,
            @NonNull Button gmailButton,
            @NonNull LinearLayout layoutMain,
            @NonNull LoginButton loginButton,
            @NonNull TextView orText,
            @NonNull SignInButton signInButton,
            @NonNull TextView txtLoginAnonymous,
            @NonNull TextView txtLoginForgot,
            @NonNull TextView txtLoginRegister
    ) {
        this.rootView = rootView;
        this.FrameLayoutFacebook = FrameLayoutFacebook;
        this.FrameLayoutGmail = FrameLayoutGmail;
        this.btnLogin = btnLogin;
        this.edtLoginEmail = edtLoginEmail;
        this.edtLoginPassword = edtLoginPassword;
        this.fbButton = fbButton;
        this.gmailButton = gmailButton;
        this.layoutMain = layoutMain;
        this.loginButton = loginButton;
        this.orText = orText;
        this.signInButton = signInButton;
        this.txtLoginAnonymous = txtLoginAnonymous;
        this.txtLoginForgot = txtLoginForgot;
        this.txtLoginRegister = txtLoginRegister;
    }

    /**
     * Returns the exact view bind received, typed as RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attaching, so the layout's root gets no layout parameters
     * from a parent.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so the root's layout parameters are built for it; false here
        // means the inflater never adds the view itself, leaving that to the step below.
        final View root = inflater.inflate(R.layout.activity_login, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attaching, so a missing child still throws even though the
        // root was already added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so when a lookup fails the code after the nested
        // checks knows which view was missing.
        int id;
        id = net.midemex.tucuxi.R.id.FrameLayoutFacebook;
        // findChildViewById returns null when no view with this id is found under rootView; each
        // null falls straight through to the throw below.
        final FrameLayout FrameLayoutFacebook = ViewBindings.findChildViewById(rootView, id);
        if (FrameLayoutFacebook != null) {
            id = net.midemex.tucuxi.R.id.FrameLayoutGmail;
            final FrameLayout FrameLayoutGmail = ViewBindings.findChildViewById(rootView, id);
            if (FrameLayoutGmail != null) {
                id = net.midemex.tucuxi.R.id.btnLogin;
                final Button btnLogin = ViewBindings.findChildViewById(rootView, id);
                if (btnLogin != null) {
                    id = net.midemex.tucuxi.R.id.edtLoginEmail;
                    final EditText edtLoginEmail = ViewBindings.findChildViewById(rootView, id);
                    if (edtLoginEmail != null) {
                        id = net.midemex.tucuxi.R.id.edtLoginPassword;
                        final EditText edtLoginPassword = ViewBindings.findChildViewById(rootView, id);
                        if (edtLoginPassword != null) {
                            id = net.midemex.tucuxi.R.id.fbButton;
                            final Button fbButton = ViewBindings.findChildViewById(rootView, id);
                            if (fbButton != null) {
                                id = net.midemex.tucuxi.R.id.gmailButton;
                                final Button gmailButton = ViewBindings.findChildViewById(rootView, id);
                                if (gmailButton != null) {
                                    // Some ids come from net.midemex.R and others from
                                    // net.midemex.tucuxi.R; changing either class changes
                                    // which resource is searched.
                                    id = R.id.layoutMain;
                                    final LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
                                    if (layoutMain != null) {
                                        id = R.id.login_button;
                                        final LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
                                        if (loginButton != null) {
                                            id = net.midemex.tucuxi.R.id.orText;
                                            final TextView orText = ViewBindings.findChildViewById(rootView, id);
                                            if (orText != null) {
                                                id = R.id.sign_in_button;
                                                final SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
                                                if (signInButton != null) {
                                                    id = net.midemex.tucuxi.R.id.txtLoginAnonymous;
                                                    final TextView txtLoginAnonymous = ViewBindings.findChildViewById(rootView, id);
                                                    if (txtLoginAnonymous != null) {
                                                        id = net.midemex.tucuxi.R.id.txtLoginForgot;
                                                        final TextView txtLoginForgot = ViewBindings.findChildViewById(rootView, id);
                                                        if (txtLoginForgot != null) {
                                                            id = net.midemex.tucuxi.R.id.txtLoginRegister;
                                                            final TextView txtLoginRegister = ViewBindings.findChildViewById(rootView, id);
                                                            if (txtLoginRegister != null) {
                                                                // The cast throws ClassCastException if bind was
                                                                // given a view that is not a RelativeLayout, even
                                                                // when every child was found.
                                                                return new ActivityLoginBinding((RelativeLayout) rootView, FrameLayoutFacebook, FrameLayoutGmail,
                                                                    btnLogin, edtLoginEmail, edtLoginPassword, fbButton, gmailButton,
                                                                    layoutMain, loginButton, orText, signInButton, txtLoginAnonymous,
                                                                    txtLoginForgot, txtLoginRegister);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the id into its
        // package:type/entry name; for example, if edtLoginPassword is missing, the first four
        // lookups succeed, id holds the edtLoginPassword id, and the message names that entry.
        final String missingId = rootView.getResources().getResourceName(id);
        // Failure is signalled with a NullPointerException, so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
