/*
 * Runs a repeating send loop inside a foreground service. onCreate opens the Room database and one
 * worker thread. onStartCommand shows the required notification, then posts sendTask once on the
 * main handler. sendTask hands sendDueMessages to the worker and posts itself again after PERIOD,
 * so the timer lives on the main thread while all database and SMS work happens on the worker.
 * Each sent row is updated locally before reportSent queues the server call, whose reply comes
 * back on the main thread; onDestroy cancels the timer and shuts the worker down.
 */
package classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.room.Room;

import api.ApiClient;

import database.AppDatabase;
import database.Sms;

import interfaces.ApiInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

import www.custo.app.R;

/**
 * The reminder SMS engine. Started with extra "Service" true (or without it) it stores
 * "startService2" true and, every 30 seconds while it runs, sends from the Room queue each unsent
 * owner-line row (situation_send 0) whose send date and time have come, with SmsManager, marks it
 * sent locally and reports it with custo_umd; a row marked deleted (its SMS switched off) is
 * skipped. Started with "Service" false, or destroyed, it stores "startService2" false and stops.
 */
public class MyForegroundService extends Service {

    private static final String TAG = "MyForegroundService";
    private static final String CHANNEL_ID = "custo_engine";
    private static final int NOTIFICATION_ID = 1;
    private static final long PERIOD = 30 * 1000;

    /**
     * Drives only the timer; sendTask moves the actual work onto the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the sendDueMessages runs one after another, so two runs never read and
     * update the same rows at once.
     */
    private ExecutorService executor;
    private AppDatabase db;
    /**
     * Stops a second onStartCommand from posting sendTask again; without it each start would add
     * another 30-second chain.
     */
    private boolean running = false;

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            // Room may not be used on the main thread.
            executor.execute(() -> sendDueMessages());
            // Reschedules from the main thread whether or not the last run has finished; a slow
            // run leaves the next one waiting in the executor's queue.
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // fallbackToDestructiveMigration drops the stored rows when the schema version changes and
        // no migration is given.
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "my-database")
                .fallbackToDestructiveMigration().build();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground, even when it
        // is only asked to stop.
        showNotification();
        // The system restarts a sticky service with a null intent, and that counts as a start.
        boolean start = intent == null || intent.getBooleanExtra("Service", true);
        if (!start) {
            SharedPreference.savedInSharedPreferenceBoolean(this, "startService2", false);
            // Removes the notification that showNotification just posted before the service ends.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        SharedPreference.savedInSharedPreferenceBoolean(this, "startService2", true);
        if (!running) {
            running = true;
            handler.post(sendTask);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which then
        // arrives here with a null intent.
        return START_STICKY;
    }

    private void showNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "ارسال پیامک",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("کاستو فعال است")
                .setContentText("پیامک‌های یادآوری در زمان مقرر ارسال می‌شوند")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the foreground service type is passed explicitly.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Runs on the executor. Send date ("1404/07/12") and time ("HH:mm") are compared with the
     * Jalali now as numbers.
     */
    private void sendDueMessages() {
        PersianDate today = new PersianDate();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE);
        // For 1404/07/12 at 09:05 this gives 140407120905. dueMoment packs a row the same way, so
        // comparing the two longs compares date and time together.
        long now = moment(today.getShYear(), today.getShMonth(), today.getShDay(), hour, minute);
        // Locale.US keeps the digits Latin whatever the device language is.
        String sentDate = String.format(Locale.US, "%d/%02d/%02d", today.getShYear(), today.getShMonth(), today.getShDay());
        String sentTime = String.format(Locale.US, "%02d:%02d", hour, minute);

        List<Sms> messages = db.smsDao().getNotSendMessages();
        for (Sms sms : messages) {
            // Each row is checked here on situation_send, deleted and its moment, whatever the DAO
            // returned; a row not yet due waits for a later run.
            if (sms.situation_send != 0 || sms.deleted != 0 || dueMoment(sms) > now) continue;
            try {
                SmsManager smsManager = SmsManager.getDefault();
                // The app's own part counter decides; a longer text goes out in parts.
                if (SmsUtils.smsCounterText(sms.sms_text, null).getParts() > 1) {
                    ArrayList<String> parts = smsManager.divideMessage(sms.sms_text);
                    smsManager.sendMultipartTextMessage(sms.customer_phone, null, parts, null, null);
                } else {
                    smsManager.sendTextMessage(sms.customer_phone, null, sms.sms_text, null, null);
                }
            } catch (RuntimeException e) {
                Log.i(TAG, "send failed: " + e.getMessage());
                continue;
            }
            sms.send_status = 1;
            sms.sent_date = sentDate;
            sms.sent_time = sentTime;
            sms.sent_time_stamp = String.valueOf(System.currentTimeMillis());
            // The local write comes before the server report, so a failed report does not undo it.
            db.smsDao().updateSms(sms);
            reportSent(sms.serverId);
        }
    }

    /**
     * The row's send moment, or Long.MAX_VALUE (never due) when its date or time can't be read.
     */
    private static long dueMoment(Sms sms) {
        try {
            // "1404/7/12" parses as well, since each part is read as a number. A null field, a
            // missing part or a non-number throws a RuntimeException that is caught below.
            String[] date = sms.send_date.trim().split("/");
            String[] time = sms.send_time.trim().split(":");
            return moment(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]),
                    Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }

    private static long moment(int year, int month, int day, int hour, int minute) {
        // Packs the fields as decimal digits, two for each field after the year. The order holds
        // only while month, day, hour and minute stay below 100.
        return (((year * 100L + month) * 100 + day) * 100 + hour) * 100 + minute;
    }

    private void reportSent(String serverId) {
        // Both values are read again for each report, so a session token stored in the meantime is
        // the one sent.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.custo_umd(nek, rnek, serverId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "custo_umd " + serverId + ": " + response.code());
                // The body is closed to release the connection; its content is not used.
                if (response.body() != null) response.body().close();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "custo_umd " + serverId + " failed: " + t.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops new runs from being scheduled. shutdown still lets a run already on the executor
        // finish.
        handler.removeCallbacks(sendTask);
        executor.shutdown();
        SharedPreference.savedInSharedPreferenceBoolean(this, "startService2", false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only ever started.
        return null;
    }
}
