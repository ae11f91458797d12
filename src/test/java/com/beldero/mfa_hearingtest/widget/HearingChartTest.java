/*
 * Checks which HearingChart.setValue calls reach the listener's onValueChanged; onCleared does
 * nothing here.
 */
package com.beldero.mfa_hearingtest.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HearingChartTest {
    @Test
    public void setValueTellsListenerOnlyForKnownEarInRangeWithRefresh() {
        List<String> told = new ArrayList<>();
        HearingChart chart = new HearingChart(RuntimeEnvironment.getApplication());
        chart.setOnStateListener(new ChartStateListener() {
            public void onValueChanged(int ear, int freq, int db) {
                told.add(ear + "/" + freq + "/" + db);
            }

            public void onCleared(int ear) {
            }
        });
        // Not reported: 249 and 8001 fall outside 250 to 8000 Hz, ears 3 and -1 are refused, and
        // the four-argument call with false stays silent.
        chart.setValue(1, 249, 30);
        chart.setValue(2, 8001, 30);
        chart.setValue(3, 500, 30);
        chart.setValue(-1, 500, 30);
        chart.setValue(1, 1000, 40, false);
        // Reported: the three-argument form tells the listener as refresh true does, and both
        // range ends, 250 and 8000, pass.
        chart.setValue(0, 250, 10);
        chart.setValue(2, 8000, 20, true);
        assertEquals(List.of("0/250/10", "2/8000/20"), told);
    }
}
