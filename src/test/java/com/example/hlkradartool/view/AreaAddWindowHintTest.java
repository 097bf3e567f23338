/*
 * Checks AreaAddWindowHint's buttons and messages. The back key leaves it open, and each button
 * calls its listener and then closes it. setMsgAndShow switches between one and two buttons, even
 * on a dialog that is already showing.
 */
package com.example.hlkradartool.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.hlkradartool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaAddWindowHintTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final StringBuilder calls = new StringBuilder();
    private final AreaAddWindowHint.PeriodListener listener = new AreaAddWindowHint.PeriodListener() {
        public void refreshListener() {
            calls.append("confirm ");
        }

        public void cancelListener() {
            calls.append("cancel ");
        }
    };

    private static String text(AreaAddWindowHint hint, int id) {
        return ((TextView) hint.findViewById(id)).getText().toString();
    }

    @Test
    public void onlyTheButtonsCloseItAfterCallingTheirListener() {
        // The cancel button takes the "No" passed here, while the confirm button shows "OK".
        AreaAddWindowHint hint = new AreaAddWindowHint(activity, 0, "Delete?", listener, "", false, "No", "");
        hint.show();
        assertEquals("No OK", text(hint, R.id.cancel_btn) + " " + text(hint, R.id.confirm_btn));
        hint.onBackPressed();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.confirm_btn).performClick();
        assertFalse(hint.isShowing());
        hint.show();
        hint.findViewById(R.id.cancel_btn).performClick();
        // One string checks both the order of the listener calls and that cancel closed the
        // dialog.
        assertEquals("confirm cancel false", calls.toString() + hint.isShowing());

        // The one-argument form has no listener, and cancel still closes it.
        hint = new AreaAddWindowHint(activity);
        hint.show();
        hint.findViewById(R.id.cancel_btn).performClick();
        assertFalse(hint.isShowing());
    }

    @Test
    public void setMsgAndShowShowsAHiddenDialogAndUpdatesAShowingOne() {
        AreaAddWindowHint hint = new AreaAddWindowHint(activity, 0, null);
        // true gives the one-button form: cancel_btn and view1 are hidden.
        hint.setMsgAndShow("Saved", null, true);
        assertEquals("Saved", text(hint, R.id.dialog_title));
        assertEquals(View.GONE, hint.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals(View.GONE, hint.findViewById(R.id.view1).getVisibility());

        // The same dialog, still showing, takes the new message and labels, and cancel becomes
        // visible again.
        hint.setMsgAndShow("Delete?", null, false, "No", "Yes");
        assertEquals("Delete? No Yes", text(hint, R.id.dialog_title) + " " + text(hint, R.id.cancel_btn)
                + " " + text(hint, R.id.confirm_btn));
        assertEquals(View.VISIBLE, hint.findViewById(R.id.cancel_btn).getVisibility());
    }
}
