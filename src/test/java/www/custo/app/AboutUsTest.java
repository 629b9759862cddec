/*
 * Signs a founder in against the test server, opens the About Us screen and checks the text it
 * shows once its loading view is gone.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    @Test
    public void aboutTextShows() throws Exception {
        b.signIn("09121110003", true);
        Activity about = Robolectric.buildActivity(AboutUs.class).setup().get();
        // The text is read only after the loading view turns GONE; idleUntil runs the main looper,
        // where the reply lands, for at most about 10 s.
        Backend.idleUntil(() -> about.findViewById(R.id.gAboutUs_Loading).getVisibility() == View.GONE);
        assertEquals("این برنامه برای مدیریت مشتریان، نوبت ها و پیامک های یادآوری کسب و کارهای کوچک ساخته شده است.",
                ((TextView) about.findViewById(R.id.aboutUsText)).getText().toString());
    }
}
