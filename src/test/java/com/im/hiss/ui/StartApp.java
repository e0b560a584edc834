package com.im.hiss.ui;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (not part of the test suite; run with -Dtest=StartApp): starts the backend
 * stand-in and its IM relay on loopback, launches the manifest's launcher activity under
 * Robolectric, saves target/start.png and prints the texts on the screen. With
 * -Dhiss.login=PHONE -Dhiss.password=PW it then logs in as a user does and shows the home screen
 * (target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity login = UiDriver.launch();
        UiDriver.settle();
        report("start", login);

        String name = System.getProperty("hiss.login");
        // Without -Dhiss.login the run stops after the start screen.
        if (name == null) {
            return;
        }
        UiDriver.type(login, R.id.id_login_name, name);
        // A missing password is typed as an empty one.
        UiDriver.type(login, R.id.id_login_pw, System.getProperty("hiss.password", ""));
        UiDriver.tap(login, R.id.id_login_btn);
        Activity home;
        try {
            home = UiDriver.started(login, HomeActivity.class);
        } catch (AssertionError notStarted) {
            report("login-failed", login);
            return;
        }
        report("home", home);
    }

    private static void report(String name, Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " -> "
                + UiDriver.screenshot(activity, name).getPath());
        System.out.println(UiDriver.texts(activity));
    }
}
