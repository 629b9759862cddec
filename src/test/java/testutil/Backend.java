package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import classes.SharedPreference;
import interfaces.ApiInterface;
import okhttp3.OkHttpClient;
import server.StandInServer;

/**
 * The server stand-in for one test, on a free port of this machine, and the sign-in that a test begins behind,
 * made through the app's own ApiInterface the way Splash and Verify make it.
 */
public final class Backend {

    public final StandInServer server = StandInServer.start(0);

    public Backend() {
        System.setProperty("custo.api", server.baseUrl());
    }

    public void stop() {
        server.stop();
    }

    public static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** The install key, stored as the app stores it. */
    public String install() throws Exception {
        String nek = new JSONObject(api().custo_in("", "", "", "", "", "", 0).execute().body().string()).getString("nek");
        SharedPreference.savedInSharedPreference(context(), "nek", nek);
        return nek;
    }

    /** The last sign-in code that the server printed for this phone. */
    public String code(String phone) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("code " + phone + " ")) {
                return log.get(i).split(" ")[2];
            }
        }
        throw new AssertionError("no code in the server's log for " + phone);
    }

    /** Signs the phone in (founder or staff) and stores the session, as Verify does. */
    public void signIn(String phone, boolean founder) throws Exception {
        String nek = install();
        api().custo_ln(nek, founder, phone).execute().body().close();
        JSONObject reply = new JSONObject(api().custo_vn(nek, founder, phone, code(phone)).execute().body().string());
        SharedPreference.savedInSharedPreference(context(), "rnek", reply.getString("tokenValue"));
    }

    public static String nek() {
        return SharedPreference.printSharedPreference(context(), "nek");
    }

    public static String rnek() {
        return SharedPreference.printSharedPreference(context(), "rnek");
    }

    /** A customer ("first last") added by phone the way the add-customer dialog adds one (custo_chc); its id. */
    public static String customer(String phone, String name) throws Exception {
        return new JSONObject(api().custo_chc(nek(), rnek(), phone, name, false).execute().body().string())
                .getJSONObject("customer").getString("id");
    }

    /** A founder signed in with a registered business; paid marks the account paid (test code alone does). */
    public StandInServer.Account founder(String phone, boolean paid) throws Exception {
        signIn(phone, true);
        api().custo_rn(nek(), rnek(), "سارا", "محمدی", "سالن سارا", "آرایشگری", "1", "2", "خیابان اول").execute().body().close();
        StandInServer.Account account = server.account(phone);
        account.paid = paid;
        return account;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Retrofit delivers its replies, until the condition holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        if (!met) {
            throw new AssertionError("timed out waiting on the main looper");
        }
    }

    /** Runs the main looper until no call is on its way and each reply has been handled. */
    public static void idleUntilAllReplied() {
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
