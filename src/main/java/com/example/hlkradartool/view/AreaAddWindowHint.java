/*
 * A modal message dialog with a title and confirm and cancel buttons that report the user's choice
 * through PeriodListener. Settings can come from a constructor or from setMsgAndShow; they are
 * kept in fields so onCreate can apply them when the views are first inflated, and setMsgAndShow
 * also writes them straight into views that already exist. In toast mode the cancel button and its
 * divider are hidden, leaving confirm as the only choice. Either button calls its listener method,
 * if a listener is set, and then dismisses the dialog.
 */
package com.example.hlkradartool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hlkradartool.R;

public class AreaAddWindowHint extends Dialog implements View.OnClickListener {
    private Context context;
    private PeriodListener listener;
    private Button confirmBtn, cancelBtn;
    private TextView titleTv;
    private View buttonDivider;
    private String defaultName = "";
    private String title;

    public AreaAddWindowHint(Context context) {
        super(context);
        this.context = context;
    }

    public AreaAddWindowHint(Context context, int themeResId, PeriodListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    private String strCancel = "";
    private String strConfirm = "";
    /**
     * When true, onCreate and setMsgAndShow hide the cancel button and divider.
     */
    private boolean isToast = false;

    public AreaAddWindowHint(Context context, int themeResId, String msg, PeriodListener listener, String defaultName, boolean isToast, String strCancel, String strConfirm) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = msg;
        this.isToast = isToast;
        this.strCancel = strCancel;
        this.strConfirm = strConfirm;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_area_hint);

        buttonDivider = findViewById(R.id.view1);
        confirmBtn = findViewById(R.id.confirm_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        titleTv = findViewById(R.id.dialog_title);
        titleTv.setText(title);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Toast mode also hides the divider along with the cancel button.
        if (isToast) {
            buttonDivider.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            buttonDivider.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }
        // An empty label keeps the text from the layout; the fields start empty, so the two
        // shorter constructors use the layout's labels.
        if (!strCancel.equalsIgnoreCase("")) {
            cancelBtn.setText(strCancel);
        }
        if (!strConfirm.equalsIgnoreCase("")) {
            confirmBtn.setText(strConfirm);
        }
        // Back presses and touches outside do not close the dialog, so the user has to press one
        // of its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.refreshListener();
                }
                dismiss();
                break;
            case R.id.cancel_btn:
                if (listener != null) {
                    listener.cancelListener();
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Can be called before or after the dialog is first shown: before onCreate the view fields are
     * null, so only the stored fields change and onCreate applies them later; afterwards the views
     * are updated at once. This overload leaves the button labels as they are.
     */
    public void setMsgAndShow(String title, PeriodListener listener, boolean isToast) {
        this.title = title;
        this.listener = listener;
        this.isToast = isToast;
        if (titleTv != null) {
            titleTv.setText(this.title);
        }
        // cancelBtn stands in as the sign that onCreate has run, since all the views are looked up
        // there together.
        if (cancelBtn != null) {
            if (isToast) {
                buttonDivider.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
            } else {
                buttonDivider.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }
        }
        // Calling show only when hidden lets an open dialog be updated in place.
        if (!isShowing()) {
            show();
        }
    }

    public void setMsgAndShow(String title, PeriodListener listener, boolean isToast, String Cancel, String Confirm) {
        this.title = title;
        this.listener = listener;
        this.isToast = isToast;
        this.strCancel = Cancel;
        this.strConfirm = Confirm;
        if (titleTv != null) {
            titleTv.setText(this.title);
        }
        if (cancelBtn != null) {
            // Unlike onCreate, these labels are set even when empty, so an empty string clears the
            // button text instead of keeping the layout default.
            cancelBtn.setText(Cancel);
            confirmBtn.setText(Confirm);
            if (isToast) {
                buttonDivider.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
            } else {
                buttonDivider.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }
        }
        if (!isShowing()) {
            show();
        }
    }

    /**
     * refreshListener is called for the confirm button and cancelListener for the cancel button.
     */
    public interface PeriodListener {
        void refreshListener();

        void cancelListener();
    }

}
