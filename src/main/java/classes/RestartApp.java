package classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import www.custo.app.Splash;

/**
 * Called when the server rejects the session: drops the session token "rnek" and starts the app
 * over at Splash in a new task with the old screens cleared, so Splash routes to sign-in.
 */
public class RestartApp {

    public void RestartingApp(Context context) {
        SharedPreference.removeSharedPreferences(context, "rnek");
        Intent intent = new Intent(context, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
