/*
 * Checks that MailCountResponseHandler leaves MailActivity.recordCount unchanged when the status
 * is 500 and when a 200 body is not a number.
 */
package com.beldero.mfa_hearingtest.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.beldero.mfa_hearingtest.Screens;
import com.beldero.mfa_hearingtest.model.HearingRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class MailCountResponseHandlerTest {
    /**
     * Builds the response metadata the handler reads, with the HTTP status under "code".
     */
    private static Bundle code(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        return bundle;
    }

    @Test
    public void failedAnswerOrNonNumberKeepsCount() {
        MailActivity mail = Screens.open(MailActivity.class, new Intent().putExtra("data", new HearingRecord()));
        // Preset to 3 so that any update by either response would show.
        mail.recordCount = 3;
        MailCountResponseHandler handler = new MailCountResponseHandler(mail);
        // The body "7" is a valid number, but it must be ignored because the status is 500.
        handler.onResponse(code(500), new ByteArrayInputStream("7".getBytes()));
        handler.onResponse(code(200), new ByteArrayInputStream("seven".getBytes()));
        assertEquals(3, mail.recordCount);
    }
}
