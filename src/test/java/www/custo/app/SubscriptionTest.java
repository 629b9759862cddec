/*
 * Robolectric test of the subscription path. An unpaid founder's MotherActivity sends them to
 * SubscriptionActivity2 and finishes. Buying opens PaymentWebViewActivity. The test loads the
 * payment page itself and feeds the result URL it finds to the WebView client. The failed result
 * then goes back to the plans screen, which shows a failure toast.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    /** The started activity of this class, past the system intents MotherActivity starts first. */
    public static Intent next(Class<?> cls) {
        // Drains started intents, skipping any with no component or of another class. It stops at
        // the first match, so intents after it stay queued.
        Intent[] found = new Intent[1];
        Backend.idleUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void unpaidAccountLandsOnPlansAndAFailedPaymentShowsItsToast() throws Exception {
        // A founder seeded with false has no paid plan here, so MotherActivity must start the
        // plans screen and finish itself.
        b.founder("09121110001", false);
        Activity mother = Robolectric.buildActivity(MotherActivity.class).setup().get();
        Intent toPlans = next(SubscriptionActivity2.class);
        assertEquals(true, mother.isFinishing());

        SubscriptionActivity2 plans = Robolectric.buildActivity(SubscriptionActivity2.class, toPlans).setup().get();
        LinearLayout cards = plans.findViewById(R.id.plans_container);
        // Plan cards come from the server, so Buy is only tapped once at least one card is in the
        // container.
        Backend.idleUntil(() -> cards.getChildCount() > 0);
        plans.findViewById(R.id.btn_buy).performClick();
        Intent toPay = next(PaymentWebViewActivity.class);

        // The payment page on the server sends the browser to its result URL.
        String url = toPay.getStringExtra("url");
        // Robolectric's WebView loads no pages, so the page is fetched with OkHttp to find where
        // it would send the browser.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // Takes the URL inside location.replace('...'); if the page has no such call, group(1)
        // below throws IllegalStateException.
        Matcher result = Pattern.compile("location.replace\\('([^']+)'\\)").matcher(page);
        result.find();
        PaymentWebViewActivity pay = Robolectric.buildActivity(PaymentWebViewActivity.class, toPay).setup().get();
        WebView web = (WebView) ((LinearLayout) pay.findViewById(R.id.payLinear)).getChildAt(0);
        // Calling the activity's own WebViewClient with that URL acts like the browser reaching
        // it. The activity must then finish with its result set.
        shadowOf(web).getWebViewClient().onPageStarted(web, result.group(1), null);
        assertEquals(true, pay.isFinishing());

        // Hands the payment activity's result code and intent back to the plans screen, as the
        // framework would.
        shadowOf(plans).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("پرداخت ناموفق یا لغو شد", ShadowToast.getTextOfLatestToast());
    }
}
