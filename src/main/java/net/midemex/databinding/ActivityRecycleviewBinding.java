/*
 * Binds a list screen from the activity_recycleview layout: an inner LinearLayout, a RecyclerView,
 * a ProgressBar and a status text view under a LinearLayout root. inflate builds the views and
 * passes the root to bind, which finds the four children in order and throws at the first missing
 * one.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityRecycleviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by its list_layout id, whereas rootView is the view passed to bind; both are
     * LinearLayouts.
     */
    @NonNull
    public final LinearLayout listLayout;

    /**
     * RecyclerView from androidx; the binding only holds it, with no adapter or layout manager set
     * here.
     */
    @NonNull
    public final RecyclerView listRecyclerview;

    /**
     * Progress indicator and status text are required like the list; a layout lacking either makes
     * bind throw.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textStatus;

    private ActivityRecycleviewBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout listLayout,
            @NonNull RecyclerView listRecyclerview,
            @NonNull ProgressBar progressBar,
            @NonNull TextView textStatus
    ) {
        this.rootView = rootView;
        this.listLayout = listLayout;
        this.listRecyclerview = listRecyclerview;
        this.progressBar = progressBar;
        this.textStatus = textStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecycleviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecycleviewBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent, when given, only shapes the root's layout parameters here; adding to it is left
        // to the check below.
        final View root = inflater.inflate(R.layout.activity_recycleview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecycleviewBinding bind(@NonNull View rootView) {
        int id;
        id = net.midemex.tucuxi.R.id.list_layout;
        final LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
        if (listLayout != null) {
            id = net.midemex.tucuxi.R.id.list_recyclerview;
            final RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (listRecyclerview != null) {
                id = net.midemex.tucuxi.R.id.progress_bar;
                final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = net.midemex.tucuxi.R.id.textStatus;
                    final TextView textStatus = ViewBindings.findChildViewById(rootView, id);
                    if (textStatus != null) {
                        return new ActivityRecycleviewBinding((LinearLayout) rootView, listLayout,
                            listRecyclerview, progressBar, textStatus);
                    }
                }
            }
        }
        // If progress_bar is missing, for example, list_layout and list_recyclerview were found,
        // id holds the progress_bar id and the message names it.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
