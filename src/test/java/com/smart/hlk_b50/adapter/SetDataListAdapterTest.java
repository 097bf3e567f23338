/*
 * Lays out a SetDataListAdapter for device "AA" with step 0.75. It checks each row's label,
 * highlight and stored motion average, the set callback's arguments, and the row count after
 * updateDataInfo.
 */
package com.smart.hlk_b50.adapter;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hlkradartool.R;
import com.example.hlkradartool.activity.BLEListActivity;
import com.example.hlkradartool.data.DataAnalysisHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SetDataListAdapterTest {

    @Test
    public void rowsShowEachGateAndSetReportsTheEditedRow() {
        BLEListActivity activity = Robolectric.setupActivity(BLEListActivity.class);
        DataAnalysisHelper.DeviceState state = DataAnalysisHelper.getInstance(activity).getDeviceStateByMAC("AA");
        // Two gates give three rows, with an extra "0m" row first; the five rows for four gates
        // below follow the same rule.
        state.setISportDoorNum(2);
        state.setSportDoorSPLList(Arrays.asList(50, 40));
        state.setStaticDoorSPLList(Arrays.asList(30, 20));
        // The key is the MAC, "MovementAverage" and the row index; only row 1 has a value, so rows
        // 0 and 2 show none.
        activity.getSharedPreferences("hlkradartool", 0).edit().putString("AAMovementAverage1", "12").commit();
        StringBuilder clicked = new StringBuilder();
        SetDataListAdapter adapter = new SetDataListAdapter(0.75f, "AA", activity,
                (position, strSport, strStatic) -> clicked.append(position + ":" + strSport + "/" + strStatic));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Layout without a window makes the RecyclerView create and bind its rows, so
        // getChildCount is not zero.
        list.layout(0, 0, 1000, 2000);

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView door = row.findViewById(R.id.tvDoor);
            rows.append(door.getText()).append(door.getCurrentTextColor() == activity.getColor(R.color.purple_700) ? "*" : "")
                    .append(((TextView) row.findViewById(R.id.tvMotionAverage)).getText()).append(";");
        }
        // Row i from 1 on spans (i-1) times 0.75 to i times 0.75 m, and only row 1 is in
        // purple_700.
        assertEquals("0m;0.0~0.75m*12;0.75~1.5m;", rows.toString());
        ((TextView) list.getChildAt(1).findViewById(R.id.edStatic)).setText("25");
        // Row 1 reports its position, the unedited sport value 40 (sportDoorSPLList at index 1)
        // and the edited static text.
        list.getChildAt(1).findViewById(R.id.btnSet).performClick();
        assertEquals("1:40/25", clicked.toString());

        state.setISportDoorNum(4);
        adapter.updateDataInfo(0.5f);
        assertEquals(5, adapter.getItemCount());
    }
}
