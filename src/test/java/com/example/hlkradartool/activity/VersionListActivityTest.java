/*
 * Opens VersionListActivity against a local firmware server, started once per class as a separate
 * java process. Each test first stores V1.02.07 as the version of device "AA", the address the
 * list is opened with. Replies are posted to the main looper, which Robolectric runs only when
 * idled, so open polls until rows and toasts reach the expected count.
 */
package com.example.hlkradartool.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hlkradartool.R;
import com.example.hlkradartool.data.DataAnalysisHelper;
import com.example.hlkradartool.http.HttpVolume;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionListActivityTest {

    private static Process server;
    private VersionListActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void startFirmwareServer() throws Exception {
        // The server reads stubs/firmware.tsv by relative path, so the tests must run from the
        // project folder; this process inherits their working directory.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FirmwareServer.java").start();
        // Blocks until the server prints its first byte, which it does only after starting, so no
        // request finds the port closed.
        server.getInputStream().read();
    }

    @AfterClass
    public static void stopFirmwareServer() {
        server.destroy();
    }

    private void open(String ldType, int rowsAndToasts) throws InterruptedException {
        BLEListActivity bleList = Robolectric.setupActivity(BLEListActivity.class);
        bleList.nowSelectDevice = DataAnalysisHelper.getInstance(bleList).getDeviceStateByMAC("AA");
        bleList.nowSelectDevice.setStrVerInfo("V1.02.07");
        activity = Robolectric.buildActivity(VersionListActivity.class,
                new Intent().putExtra("address", "AA").putExtra("LD_TYPE", ldType)).setup().get();
        list = activity.findViewById(R.id.rvVersionInfo);
        // At most 200 rounds of 30 ms, about six seconds. Sleeping lets request threads finish,
        // and idle runs their posted callbacks.
        for (int i = 0; i < 200 && list.getChildCount() + ShadowToast.shownToastCount() < rowsAndToasts; i++) {
            Thread.sleep(30);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String shown(Class<? extends Activity> screen, Intent intent) {
        return text(shadowOf(Robolectric.buildActivity(screen, intent).setup().get()).getContentView());
    }

    @Test
    public void listsBothGroupsOfTheRadarTypeBehindTheirHeaders() throws Exception {
        open("2411", 5);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(text(row(i).findViewById(R.id.tvVersion))).append(";");
        }
        assertEquals("Release versions;V1.02.07 (current);V1.03.02;Long-term versions;V2.01.05;", rows.toString());
    }

    @Test
    public void failedFirstRequestToastsTheReasonAndStillFetchesTheSecond() throws Exception {
        // The stub serves only /firmware, so every request made during open gets 404, whose
        // IOException text ends up in the toast.
        HttpVolume.strFirmwareServer = "http://127.0.0.1:8095/none?type=";
        open("2412", 2);
        // Restored before the assertions because the field is static and later tests need the real
        // path.
        HttpVolume.strFirmwareServer = "http://127.0.0.1:8095/firmware?type=";
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Firmware list failed, request 1:java.io.IOException: HTTP 404",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapSelectsOnlyThatEntryAndStartOpensTheOtaScreen() throws Exception {
        open("2412", 5);
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals("Please select a version", ShadowToast.getTextOfLatestToast());
        // A header has no click listener, so performClick returns false.
        assertFalse(row(0).performClick());
        row(4).performClick();
        idle();
        row(1).performClick();
        idle();
        assertEquals(activity.getColor(R.color.purple_200), ((ColorDrawable) row(1).getBackground()).getColor());
        // Only the last tapped entry stays highlighted; 0 is Color.TRANSPARENT.
        assertEquals(0, ((ColorDrawable) row(4).getBackground()).getColor());

        activity.findViewById(R.id.btnStart).performClick();
        Intent ota = shadowOf(activity).getNextStartedActivity();
        assertEquals("Current version: V1.02.07\nNew version: V1.00.14", shown(NewOTAInfoActivity.class, ota));
    }

    @Test
    public void moreOpensTheEntryDetailsAndBackClosesTheList() throws Exception {
        // An empty LD_TYPE, as BLEListActivity sends for names without four digits in a row, still
        // fills the list.
        open("", 5);
        row(2).findViewById(R.id.tvMore).performClick();
        assertEquals("Version: V1.08.01\nDate: 2024-02-18\nFaster gate response",
                shown(VersionInfoActivity.class, shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.tvBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bluetoothOffOrDisconnectShowsTheHint() throws Exception {
        open("2410", 5);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertFalse(activity.disconnectStatusHint.isShowing());

        shadowOf(adapter).setEnabled(false);
        activity.loadingDialog.show();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertFalse(activity.loadingDialog.isShowing());
        // With the adapter off, a state change dismisses the loading dialog and shows the hint.
        assertTrue(activity.disconnectStatusHint.isShowing());

        activity.disconnectStatusHint.dismiss();
        activity.sendBroadcast(new Intent("BLEDisconnect"));
        idle();
        // BLEDisconnect shows the hint without any adapter state change.
        assertTrue(activity.disconnectStatusHint.isShowing());
    }
}
