/*
 * Gives every screen a spinner-only loading dialog, a disconnect hint from
 * R.string.lianjie_duankai, toast and preference helpers, and a static reference to itself.
 * Subclasses must call super.onCreate first.
 */
package com.example.hlkradartool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.hlkradartool.R;
import com.example.hlkradartool.view.AreaAddWindowHint;

/** Base of every screen: toasts, stored settings, the loading dialog and the disconnect hint. */
public class BaseActivity extends Activity {

    /**
     * Overwritten by each screen's onCreate, so getInstance returns the most recently created
     * screen of any subclass.
     */
    private static BaseActivity baseActivity;
    protected Context mContext;
    protected Dialog loadingDialog;
    protected AreaAddWindowHint disconnectStatusHint;

    public static BaseActivity getInstance() {
        return baseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        mContext = this;
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(new ProgressBar(this));
        disconnectStatusHint = new AreaAddWindowHint(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar,
                getString(R.string.lianjie_duankai), null, "", true, "", "");
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** "" when nothing is stored under that key. */
    public String getStringBySharedPreferences(String key) {
        // All settings share the private file "hlkradartool"; the tests write to it with mode 0,
        // which is MODE_PRIVATE.
        return getSharedPreferences("hlkradartool", MODE_PRIVATE).getString(key, "");
    }
}
