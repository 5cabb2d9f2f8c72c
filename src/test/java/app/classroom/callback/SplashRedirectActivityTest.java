package app.classroom.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pritalio.libclass.activities.DemoClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashRedirectActivityTest {
    @Test
    public void opensTheDemoClassroomOnItsUrlAfterTheDelay() {
        SplashRedirectActivity splash = Robolectric.buildActivity(SplashRedirectActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DemoClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://classroom.example/live/?urlPath=dev", next.getStringExtra("class_url"));
        assertTrue(splash.isFinishing());
    }
}
