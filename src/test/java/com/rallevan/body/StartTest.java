package com.rallevan.body;

import android.app.Activity;

import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SignUpActivity;
import com.rallevan.body.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() throws Exception {
        AppDriver.startStandIns();
    }

    @Test
    public void newUserLandsOnSignUp() {
        Activity shown = AppDriver.launch();
        assertTrue(shown.getClass().getName(), shown instanceof SignUpActivity);
        assertTrue(BodyApplication.getInstance().isContentLoaded());
    }
}
