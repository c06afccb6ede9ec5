package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether the user likes the app; each of its two buttons hands its Rating to the listener.
 */
public class RatingDialog extends AlertDialog implements RatingView {
    /**
     * GOOD and BAD are the only answers, one per button.
     */
    public enum Rating { GOOD, BAD }

    public interface Listener {
        void onResultReady(RatingView ratingView, Rating rating);
    }

    /**
     * The listener must be non-null, since each click calls it without a check. It receives this
     * dialog as a RatingView so it can close the prompt itself.
     */
    public RatingDialog(Context context, final Listener listener) {
        super(context);
        setMessage("Do you like this app?");
        setButton(BUTTON_POSITIVE, "Yes, rate it", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResultReady(RatingDialog.this, Rating.GOOD);
            }
        });
        setButton(BUTTON_NEGATIVE, "No", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResultReady(RatingDialog.this, Rating.BAD);
            }
        });
    }

    /**
     * Closing only dismisses the dialog, so a listener needs nothing beyond RatingView.
     */
    @Override
    public void close() {
        dismiss();
    }
}
