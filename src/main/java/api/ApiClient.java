package api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The one Retrofit of the app. Its base URL is the system property "custo.api" (by default the server on this
 * machine); every call returns the raw ResponseBody, so no converter is set. Replies are delivered on the main
 * looper, where the screens touch their views.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("custo.api", "http://127.0.0.1:8080/");
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
