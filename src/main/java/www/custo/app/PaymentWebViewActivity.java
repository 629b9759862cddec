/*
 * Hosts a payment page in a WebView built in code, with JavaScript on and a loader overlay shown
 * until a page finishes. Every URL the WebView navigates to or starts loading is passed to
 * checkResult. finishWith, guarded by the done flag, then sets the result and finishes exactly
 * once. The result code is RESULT_OK only for status "OK"; any other value, including a missing
 * one, gives RESULT_CANCELED.
 */
package www.custo.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.agadimi.loadingdotbar.LoadingDotBarView;

/**
 * Shows the payment page given in extra "url". When the page goes to a URL containing
 * "/pay/result", the screen closes with the extras "status" and "refId" taken from that URL's
 * query, which SubscriptionActivity2 reads (request 1001). Back closes it with status "NOK".
 */
public class PaymentWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private RelativeLayout payRelLoading;
    private LoadingDotBarView payLoading;
    /**
     * Set by the first finishWith call. Both WebViewClient hooks can see the same result URL, so
     * later calls return early and setResult and finish run once.
     */
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_payment_web_view);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        LinearLayout payLinear = findViewById(R.id.payLinear);
        payRelLoading = findViewById(R.id.payRelLoading);
        payLoading = findViewById(R.id.payLoading);
        payLoading.start();

        webView = new WebView(this);
        payLinear.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the result URL itself; false lets
                // every other URL load normally.
                return checkResult(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Covers loads that skip shouldOverrideUrlLoading, such as the initial loadUrl;
                // the return value is unused here.
                checkResult(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the overlay after the first finished page; later pages do not show it
                // again.
                payLoading.end(true);
                payRelLoading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * True when the URL is the payment's result, which ends this screen.
     */
    private boolean checkResult(String url) {
        // This is a substring match anywhere in the URL. A URL ending in
        // /pay/result?status=OK&refId=123 finishes with status "OK" and refId "123", and a missing
        // parameter yields a null extra.
        if (url == null || !url.contains("/pay/result")) return false;
        Uri uri = Uri.parse(url);
        finishWith(uri.getQueryParameter("status"), uri.getQueryParameter("refId"));
        return true;
    }

    private void finishWith(String status, String refId) {
        if (done) return;
        done = true;
        Intent data = new Intent();
        data.putExtra("status", status);
        data.putExtra("refId", refId);
        setResult("OK".equals(status) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith("NOK", null);
    }

    @Override
    protected void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
