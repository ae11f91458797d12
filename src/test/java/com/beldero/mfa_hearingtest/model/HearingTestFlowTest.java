/*
 * Drives HearingTestFlow with answers and records each listener call as text in log. Plain entries
 * come from onResult and carry each level played. Entries starting with "=" come from
 * onStepChanged and carry the level a frequency settles at. The expected paths show each frequency
 * starting at 50 dB: a yes lowers the level and a no raises it, first by 20 dB, then by 10. Once a
 * frequency settles, the flow moves to the next.
 */
package com.beldero.mfa_hearingtest.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HearingTestFlowTest {
    private final List<String> log = new ArrayList<>();

    private HearingTestFlow flow() {
        HearingTestFlow flow = new HearingTestFlow();
        flow.setListener(new FlowListener() {
            public void onStart() {
                log.add("start");
            }

            public void onStepChanged(ToneResult r) {
                log.add("=" + r.ear + "/" + r.frequency + "/" + r.decibel);
            }

            public void onStop() {
                log.add("stop");
            }

            public void onResult(ToneResult r) {
                log.add(r.ear + "/" + r.frequency + "/" + r.decibel);
            }
        });
        return flow;
    }

    @Test
    public void eachAnswerPathSettlesAtItsLevel() {
        String[][] cases = {{"yyyy", "30 20 10 =10"}, {"yyyn", "30 20 10 =20"}, {"yyn", "30 20 =30"},
                {"yny", "30 40 =40"}, {"ynn", "30 40 =50"}, {"nyy", "70 60 =60"}, {"nyn", "70 60 =70"},
                {"nny", "70 80 =80"}, {"nnny", "70 80 90 =90"}, {"nnnn", "70 80 90 =100"}};
        for (String[] c : cases) {
            log.clear();
            HearingTestFlow flow = flow();
            flow.start();
            for (char answer : c[0].toCharArray()) {
                flow.answer(answer == 'y');
            }
            // Removing "1/250/" leaves bare decibels for the first frequency: "yyn" plays 50, 30
            // and 20, settles at 30, then starts 500 Hz at 50.
            assertEquals(c[0], "start 50 " + c[1] + " 1/500/50", String.join(" ", log).replace("1/250/", ""));
        }
    }

    @Test
    public void leftEarHandsOverToRightAfter8000AndRightEarStops() {
        HearingTestFlow flow = flow();
        // An answer before start logs nothing, since the expected log begins with "start".
        flow.answer(true);
        flow.start();
        List<String> want = new ArrayList<>(List.of("start"));
        for (int ear = 1; ear <= 2; ear++) {
            for (int freq : new int[]{250, 500, 1000, 2000, 4000, 8000}) {
                String at = ear + "/" + freq + "/";
                want.addAll(List.of(at + 50, at + 70, at + 80, "=" + at + 80));
                flow.answer(false);
                flow.answer(false);
                flow.answer(true);
            }
        }
        want.add("stop");
        // Answers after the right ear's last frequency add nothing after "stop".
        flow.answer(true);
        flow.answer(false);
        assertEquals(want, log);
    }
}
