/*
 * Binds the six text views of the activity_network_contact layout, which sits under a LinearLayout
 * root. Either inflate overload turns the layout into views and passes the root to bind. bind
 * looks up textAddress through textWeb in declaration order, every id coming from
 * net.midemex.tucuxi.R, and builds the binding only when all six exist. Otherwise it throws a
 * NullPointerException naming the first id not found.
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

public final class ActivityNetworkContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each text view field is set once by the private constructor and is non-null, since bind
     * checks it before construction.
     */
    @NonNull
    public final TextView textAddress;

    @NonNull
    public final TextView textCidade;

    @NonNull
    public final TextView textEmail;

    @NonNull
    public final TextView textName;

    @NonNull
    public final TextView textPhone;

    @NonNull
    public final TextView textWeb;

    private ActivityNetworkContactBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView textAddress,
            @NonNull TextView textCidade,
            @NonNull TextView textEmail,
            @NonNull TextView textName,
            @NonNull TextView textPhone,
            @NonNull TextView textWeb
    ) {
        this.rootView = rootView;
        this.textAddress = textAddress;
        this.textCidade = textCidade;
        this.textEmail = textEmail;
        this.textName = textName;
        this.textPhone = textPhone;
        this.textWeb = textWeb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the view is neither attached nor given parent layout
     * parameters.
     */
    @NonNull
    public static ActivityNetworkContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNetworkContactBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The layout id comes from net.midemex.R while every child id in bind comes from
        // net.midemex.tucuxi.R.
        final View root = inflater.inflate(R.layout.activity_network_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNetworkContactBinding bind(@NonNull View rootView) {
        // id is updated before every lookup so that, on failure, it holds the id of the view that
        // was not found; e.g. if textEmail is absent, the two earlier lookups succeed and the
        // error names textEmail's id.
        int id;
        id = net.midemex.tucuxi.R.id.textAddress;
        final TextView textAddress = ViewBindings.findChildViewById(rootView, id);
        if (textAddress != null) {
            id = net.midemex.tucuxi.R.id.textCidade;
            final TextView textCidade = ViewBindings.findChildViewById(rootView, id);
            if (textCidade != null) {
                id = net.midemex.tucuxi.R.id.textEmail;
                final TextView textEmail = ViewBindings.findChildViewById(rootView, id);
                if (textEmail != null) {
                    id = net.midemex.tucuxi.R.id.textName;
                    final TextView textName = ViewBindings.findChildViewById(rootView, id);
                    if (textName != null) {
                        id = net.midemex.tucuxi.R.id.textPhone;
                        final TextView textPhone = ViewBindings.findChildViewById(rootView, id);
                        if (textPhone != null) {
                            id = net.midemex.tucuxi.R.id.textWeb;
                            final TextView textWeb = ViewBindings.findChildViewById(rootView, id);
                            if (textWeb != null) {
                                return new ActivityNetworkContactBinding((LinearLayout) rootView, textAddress,
                                    textCidade, textEmail, textName, textPhone, textWeb);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form of the id, which is appended to the
        // message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
