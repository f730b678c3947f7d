/*
 * Collects the views of the rating screen from the activity_rating layout, rooted at a ScrollView:
 * an image, question and note text, six option buttons, five image buttons ratingStart1 to
 * ratingStart5, a text field and a send button. inflate creates the tree and hands the root to
 * bind, which searches for all sixteen children one by one in a fixed order and only then calls
 * the private constructor. The first child not found ends the search with a NullPointerException
 * naming its id, so a returned binding has every field filled.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;

public final class ActivityRatingBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts its argument to ScrollView, so it must be the layout's top
     * view.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * CircularImageView from an external view library; the found view is cast to this type at
     * assignment in bind, throwing ClassCastException if the layout puts a different view under
     * this id.
     */
    @NonNull
    public final CircularImageView ratingImage;

    @NonNull
    public final TextView ratingNote;

    /**
     * The six option buttons are separate fields rather than an array, so code that treats them as
     * a group has to name each one.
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

    /**
     * Five ImageButtons numbered 1 to 5, again kept as separate fields in the same order as their
     * lookups in bind.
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
    public final Button sendRating;

    /**
     * Free-text input; it is the last view bind looks up, so its absence is reported only after
     * the fifteen earlier views were all found.
     */
    @NonNull
    public final EditText textRating;

    /**
     * Private: the only caller is bind, after it has checked every argument for null.
     */
    private ActivityRatingBinding(
            @NonNull ScrollView rootView,
            @NonNull CircularImageView ratingImage,
            @NonNull TextView ratingNote,
            @NonNull Button ratingOption1,
            @NonNull Button ratingOption2,
            @NonNull Button ratingOption3,
            @NonNull Button ratingOption4,
            @NonNull Button ratingOption5,
            @NonNull Button ratingOption6,
            @NonNull TextView ratingQuestion,
            @NonNull ImageButton ratingStart1,
            @NonNull ImageButton ratingStart2,
            @NonNull ImageButton ratingStart3,
            @NonNull ImageButton ratingStart4,
            @NonNull ImageButton ratingStart5,
            @NonNull Button sendRating,
            @NonNull EditText textRating
    ) {
        this.rootView = rootView;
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
    }

    /**
     * Returns the ScrollView that bind received, not a new or inner view.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): no parent, no attaching.
     */
    @NonNull
    public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRatingBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToRoot false whatever the flag, so the view is added to parent at
        // most once, by the explicit addView.
        final View root = inflater.inflate(R.layout.activity_rating, parent, false);
        // A true flag with a null parent throws on addView before any binding happens.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRatingBinding bind(@NonNull View rootView) {
        // The ids are tried in a fixed order; id keeps the most recent one so the error after the
        // nested checks can report it.
        int id;
        id = net.midemex.tucuxi.R.id.ratingImage;
        final CircularImageView ratingImage = ViewBindings.findChildViewById(rootView, id);
        if (ratingImage != null) {
            id = net.midemex.tucuxi.R.id.ratingNote;
            final TextView ratingNote = ViewBindings.findChildViewById(rootView, id);
            if (ratingNote != null) {
                id = net.midemex.tucuxi.R.id.ratingOption1;
                final Button ratingOption1 = ViewBindings.findChildViewById(rootView, id);
                if (ratingOption1 != null) {
                    id = net.midemex.tucuxi.R.id.ratingOption2;
                    final Button ratingOption2 = ViewBindings.findChildViewById(rootView, id);
                    if (ratingOption2 != null) {
                        id = net.midemex.tucuxi.R.id.ratingOption3;
                        final Button ratingOption3 = ViewBindings.findChildViewById(rootView, id);
                        if (ratingOption3 != null) {
                            id = net.midemex.tucuxi.R.id.ratingOption4;
                            final Button ratingOption4 = ViewBindings.findChildViewById(rootView, id);
                            if (ratingOption4 != null) {
                                id = net.midemex.tucuxi.R.id.ratingOption5;
                                final Button ratingOption5 = ViewBindings.findChildViewById(rootView, id);
                                if (ratingOption5 != null) {
                                    id = net.midemex.tucuxi.R.id.ratingOption6;
                                    final Button ratingOption6 = ViewBindings.findChildViewById(rootView, id);
                                    if (ratingOption6 != null) {
                                        id = net.midemex.tucuxi.R.id.ratingQuestion;
                                        final TextView ratingQuestion = ViewBindings.findChildViewById(rootView, id);
                                        if (ratingQuestion != null) {
                                            // The ratingStart lookups start only after all six
                                            // options and ratingQuestion are found; e.g. if
                                            // ratingOption4 is missing, nothing from ratingOption5
                                            // onward is searched and the error names
                                            // ratingOption4.
                                            id = net.midemex.tucuxi.R.id.ratingStart1;
                                            final ImageButton ratingStart1 = ViewBindings.findChildViewById(rootView, id);
                                            if (ratingStart1 != null) {
                                                id = net.midemex.tucuxi.R.id.ratingStart2;
                                                final ImageButton ratingStart2 = ViewBindings.findChildViewById(rootView, id);
                                                if (ratingStart2 != null) {
                                                    id = net.midemex.tucuxi.R.id.ratingStart3;
                                                    final ImageButton ratingStart3 = ViewBindings.findChildViewById(rootView, id);
                                                    if (ratingStart3 != null) {
                                                        id = net.midemex.tucuxi.R.id.ratingStart4;
                                                        final ImageButton ratingStart4 = ViewBindings.findChildViewById(rootView, id);
                                                        if (ratingStart4 != null) {
                                                            id = net.midemex.tucuxi.R.id.ratingStart5;
                                                            final ImageButton ratingStart5 = ViewBindings.findChildViewById(rootView, id);
                                                            if (ratingStart5 != null) {
                                                                id = net.midemex.tucuxi.R.id.sendRating;
                                                                final Button sendRating = ViewBindings.findChildViewById(rootView, id);
                                                                if (sendRating != null) {
                                                                    id = net.midemex.tucuxi.R.id.textRating;
                                                                    final EditText textRating = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textRating != null) {
                                                                        // The ScrollView cast comes after all lookups, so a
                                                                        // wrong root type surfaces only once all sixteen
                                                                        // children were found.
                                                                        return new ActivityRatingBinding((ScrollView) rootView, ratingImage,
                                                                            ratingNote, ratingOption1, ratingOption2, ratingOption3,
                                                                            ratingOption4, ratingOption5, ratingOption6, ratingQuestion,
                                                                            ratingStart1, ratingStart2, ratingStart3, ratingStart4,
                                                                            ratingStart5, sendRating, textRating);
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
            }
        }
        // Reached whenever any lookup returned null; getResourceName turns the stored id into a
        // package:type/entry name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
