/*
 * Shows the user's stored SMS messages in a list and lets them open one to edit or delete it. On
 * start it fetches messages from a remote API using two stored preference values. Each returned
 * message is looked up in a local Room table by server id on a background task, and the missing
 * ones are inserted. Once every lookup has reported back, the whole table is reloaded into the
 * RecyclerView; the counters insertedCount and totalCount, shared by those tasks and changed only
 * in onPostExecute on the main thread, decide when that happens. Tapping a row caches its fields,
 * which the edit button passes to NewBulkMessage and the delete button sends to the server before
 * the local row is removed and the fetch runs again.
 */
package www.custo.app;

import adapter.MessagesAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import api.ApiClient;

import classes.SharedPreference;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import database.AppDatabase;
import database.Sms;
import database.SmsDao;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import utils.VerticalSpacer;

/**
 * Activity state falls into three groups: view references bound in imports, the Room handle used
 * by the background tasks, and the fields of the message last opened from the list.
 */
public class Messages extends AppCompatActivity {

    private RelativeLayout
            relEditMessageBtn,
            relDeleteMessageBtn,
            relativeTitleMessages;
    private FrameLayout
            messageChangeStatusBackLoading,
            frameDialogBackViewMessageSetting,
            btnCancelDeleteMessage,
            btnDeleteMessage;
    private LoadingDotBarView
            messageChangeStatusLoading,
            messageLoading,
            deleteMessage_Loading;
    private RecyclerView
            recMessages;
    private MessagesAdapter
            messagesAdapter;
    private ConstraintLayout
            consMessageSetting,
            consDeleteMessageNotice;
    private TextView
            textMessageContent,
            noDataTextMessage,
            textDeleteMessage;
    /**
     * updateMessage and addInDataBase replace db and smsDao with newly built handles, and the
     * tasks read smsDao only when they run, so each task uses whichever instance was assigned
     * last.
     */
    private AppDatabase db;
    private SmsDao smsDao;
    private static final String TAG = "ROOM_DB";
    /**
     * serverId through sendStatus hold the message last opened via startMessageSetting(Sms); the
     * edit and delete handlers read them later, so they keep the values of the last tapped row
     * until another row is opened.
     */
    private String serverId;
    private int phoneId;
    private String
            nameStr,
            lastNameStr,
            smsTextStr,
            timeStr,
            dateStr,
            phoneStr;
    private int
            sender,
            sendStatus;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * insertedCount counts finished lookups in the current fetch and totalCount is the length of
     * the server array; both are set only when a non-empty array arrives. With three messages,
     * totalCount is 3 and the reload fires when the third onPostExecute brings insertedCount to 3.
     */
    int insertedCount = 0;
    int totalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before listeners are attached, the spinner starts
        // before the fetch so either callback can hide it, and the result launcher is registered
        // during onCreate, as registerForActivityResult requires before the activity starts.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_messages);
        // Because EdgeToEdge lets content draw under the system bars, the root view is padded by
        // the bar insets so nothing is hidden behind them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));
        // This handle is built without allowMainThreadQueries, so Room rejects queries made on the
        // main thread through it; that is why list reads and inserts go through AsyncTask.
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration.
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "my-database").fallbackToDestructiveMigration().build();
        smsDao = db.smsDao();
        // imports must run before onClicks, since the listeners are set on the fields it fills. A
        // click can only arrive after onCreate returns, so launcher is already set when the edit
        // handler uses it.
        imports();
        onClicks();
        startGetMessageLoading();
        getServerMessages();
        getActivityResult();
    }


    /**
     * Binds every view the activity touches; it has to run after setContentView, or findViewById
     * returns null and later calls on these fields fail.
     */
    private void imports() {
        recMessages = findViewById(R.id.rec_messages);
        textMessageContent = findViewById(R.id.textMessageContent);
        relativeTitleMessages = findViewById(R.id.relativeTitleMessages);
        noDataTextMessage = findViewById(R.id.noDataTextMessage);
        textDeleteMessage = findViewById(R.id.textDeleteMessage);
        messageLoading = findViewById(R.id.gAMessages_Loading);
        deleteMessage_Loading = findViewById(R.id.deleteMessage_Loading);
        messageChangeStatusBackLoading = findViewById(R.id.messageChangeStatusBackLoading);
        frameDialogBackViewMessageSetting = findViewById(R.id.frameDialogBackViewMessageSetting);
        btnCancelDeleteMessage = findViewById(R.id.btnCancelDeleteMessage);
        btnDeleteMessage = findViewById(R.id.btnDeleteMessage);
        messageChangeStatusLoading = findViewById(R.id.messageChangeStatusLoading);
        consMessageSetting = findViewById(R.id.consMessageSetting);
        consDeleteMessageNotice = findViewById(R.id.consDeleteMessageNotice);
        relDeleteMessageBtn = findViewById(R.id.relDeleteMessageBtn);
        relEditMessageBtn = findViewById(R.id.relEditMessageBtn);
    }

    // Start Message Setting Dialog
    private void startMessageSetting(Sms sms) {
        // Copies the tapped row into activity fields, because the edit and delete click handlers
        // receive no row argument and read these fields instead.
        smsTextStr = sms.sms_text;
        nameStr = sms.customer_name;
        lastNameStr = sms.customer_last_name;
        phoneStr = sms.customer_phone;
        dateStr = sms.send_date;
        timeStr = sms.send_time;
        sender = sms.situation_send;
        serverId = sms.serverId;
        phoneId = sms.id;
        sendStatus = sms.send_status;
        Log.d(TAG, "startMessageSetting" + ": smsTextStr: " + smsTextStr + "nameStr :" + nameStr + "lastNameStr: " + lastNameStr + "phoneStr: " + phoneStr + "dateStr: " + dateStr + " timeStr: " + timeStr + " sender: " + sender + "serverId: " + serverId + " phoneId: " + phoneId);
        // Only the text goes to the overload, which fills and shows the dialog; the other cached
        // values stay in fields until edit or delete needs them.
        startMessageSetting(smsTextStr);
    }

    /**
     * Backdrop and card are shown together; endMessageSetting and endAllDialogs hide both.
     */
    private void startMessageSetting(String smsText) {
        textMessageContent.setText(smsText);
        frameDialogBackViewMessageSetting.setVisibility(View.VISIBLE);
        consMessageSetting.setVisibility(View.VISIBLE);
    }

    private void endMessageSetting() {
        frameDialogBackViewMessageSetting.setVisibility(View.GONE);
        consMessageSetting.setVisibility(View.GONE);
    }
    //End Message Setting Dialog

    private void addInDataBase(String id, String founder_id, String member_id, String service_id, String customer_id, String customer_name, String customer_last_name, String customer_phone, String text, int situation_send, String send_number, String send_time_stamp, String send_date, String send_time, int send_status, int deliver_status, String sent_time_stamp, String sent_date, String sent_time, String create_time, int status) {
        try {
            db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "my-database").fallbackToDestructiveMigration().build();
            smsDao = db.smsDao();

        } catch (Exception e) {
            Log.e(TAG, "Database build error: " + e.getMessage());
            Toast.makeText(this, "خطا در ساخت دیتابیس", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Converts dp to pixels by the screen density and rounds to the nearest pixel; at density
     * 2.75, 8 dp gives 8 × 2.75 + 0.5 = 22.5, which truncates to 22.
     */
    public int dipsToPixels(int dips) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);

    }


    // Removes the message with the current phoneId from the local database
    private void updateMessage(int id, String updatedAt) {
        // It runs from Retrofit's onResponse, which on Android is called on the main thread, so
        // this handle is built with allowMainThreadQueries to let the lookup and delete below run
        // synchronously. The new handle also replaces the shared db and smsDao that later tasks
        // use.
        Log.d(TAG, "updateMessage: startUpdate :true" );
        db = Room.databaseBuilder(
                        getApplicationContext(),
                        AppDatabase.class,
                        "my-database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        smsDao = db.smsDao();
        // The row is looked up by id first and the result is handed to deleteSms.
        Sms sms = smsDao.getSmsById(phoneId);
        smsDao.deleteSms(sms);

        Log.d(TAG, "updateMessage: update :true" );
    }

    //Api Get Messages
    private void getServerMessages() {
        // The same two stored values go with both API calls in this class, custo_gam here and
        // custo_dm in deleteMessageApi.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).custo_gam(nek, rnek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The spinner is hidden before any check, so it stops on every outcome, including
                // parse errors and server refusals.
                endGetMessageLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body stream can be read only once, so it is turned into a string and
                        // parsed from there; the boolean ok field decides between the data path
                        // and the error-message path.
                        String responseString = response.body().string();
                        Log.d(TAG, "onResponse: " + responseString);
                        JSONObject responseObject = new JSONObject(responseString);
                        boolean ok = responseObject.getBoolean("ok");
                        if (ok == true) {
                            JSONArray messagesArray = responseObject.getJSONArray("data");
                            // When the data array is empty, no lookup runs and the list is
                            // reloaded from the local table at once (the else branch below).
                            if (messagesArray.length() != 0 ) {
                                // The counters are set before any lookup task is queued, so no
                                // onPostExecute can compare against the old total.
                                totalCount = messagesArray.length();
                                insertedCount = 0;

                                for (int i = 0; i < messagesArray.length(); i++) {
                                    // getString and getInt throw JSONException when a key is
                                    // missing or an int field is not numeric. The catch below then
                                    // shows a toast and no task is queued for that item or later
                                    // ones, while totalCount keeps the full length, so
                                    // insertedCount never reaches it and the reload does not fire.
                                    JSONObject messageObject = messagesArray.getJSONObject(i);
                                    String id = messageObject.getString("id");
                                    String founderId = messageObject.getString("founder_id");
                                    String memberId = messageObject.getString("member_id");
                                    String serviceId = messageObject.getString("service_id");
                                    String customerId = messageObject.getString("customer_id");
                                    String customerName = messageObject.getString("customer_name");
                                    String customerLastName = messageObject.getString("customer_last_name");
                                    String customerPhone = messageObject.getString("customer_phone");
                                    String text = messageObject.getString("text");
                                    int situationSend = messageObject.getInt("situation_send");
                                    String sendNumber = messageObject.getString("send_number");
                                    String sendTimeStamp = messageObject.getString("send_time_stamp");
                                    String sendDate = messageObject.getString("send_date");
                                    String sendTime = messageObject.getString("send_time");
                                    int sendStatus = messageObject.getInt("send_status");
                                    int deliverStatus = messageObject.getInt("deliver_status");
                                    String sentTimeStamp = messageObject.getString("sent_time_stamp");
                                    String sentDate = messageObject.getString("sent_date");
                                    String sentTime = messageObject.getString("sent_time");
                                    String createTime = messageObject.getString("create_time");
                                    String createTimeFr = messageObject.getString("create_time_fr");
                                    String updatedAt =    messageObject.getString("updated_at");
                                    int isSynced = messageObject.getInt("is_synced");
                                    int deleted = messageObject.getInt("deleted");
                                    int status = messageObject.getInt("status");
                                    Log.d(TAG, "onResponse: id" + id);
                                    // AsyncTask takes a single varargs type, so the int fields are
                                    // turned into strings and parsed back in doInBackground. Index
                                    // 0, "false", selects the lookup mode, index 1 is the server
                                    // id used for the lookup, and the 24 values after it follow
                                    // the order the task reads them in.
                                    new GetFilteredMessagesTask().execute("false", id, founderId, memberId, serviceId, customerId, customerName, customerLastName, customerPhone, text, String.valueOf(situationSend), sendNumber, sendTimeStamp, sendDate, sendTime, String.valueOf(sendStatus), String.valueOf(deliverStatus), sentTimeStamp, sentDate, sentTime, createTime, createTimeFr, updatedAt, String.valueOf(isSynced), String.valueOf(deleted), String.valueOf(status));
                                }
                                Log.d(TAG, "onResponse: startLoadMessage");
                            } else {
                                new GetFilteredMessagesTask().execute("true");
                            }

                        } else if (ok == false) {
                            // When ok is false, the server's message is shown as a toast and the
                            // list is not touched.
                            String errorMessage = responseObject.getString("message");
                            Log.d(TAG, "onResponse: Failed0" + errorMessage);
                            Toast.makeText(Messages.this, errorMessage, Toast.LENGTH_SHORT).show();


                        }
                    } catch (JSONException | IOException e) {
                        Toast.makeText(Messages.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onResponse: Failed1" + e);
                    }
                } else {
                    // A non-2xx reply is only logged: no toast appears and the list stays as it
                    // was.
                    Log.d(TAG, "onResponse: Failed2" + response.errorBody());
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network or conversion failure, a generic toast is shown and nothing is
                // reloaded.
                endGetMessageLoading();
                Toast.makeText(Messages.this, "مشکلی در دریافت اطلاعات بوجود آمده است", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onResponse: Failed3" + t.getMessage());
                Log.i("sendCodeApi:er ", "" + t.getMessage());
            }

        });
    }
    /**
     * Does the lookup and the insert in one background step. With "true" it returns every row.
     * Otherwise it inserts the message when no row has its server id and returns null, so
     * onPostExecute tells the two cases apart by mode and not by the result.
     */
    private class GetFilteredMessagesTask1 extends AsyncTask<String, Void, List<Sms>> {
        Sms sms = null;
        String mode = "";
        @Override
        protected List<Sms> doInBackground(String... params) {

            String getAllMessages = params[0];
            // Kept in a field because onPostExecute receives only the result, not the parameters.
            mode = getAllMessages;
            try {
                if (getAllMessages.equals("true")) {
                    return smsDao.getAllMessages();
                } else  {
                    String id = params[1];
                    String founderId = params[2];
                    String memberId = params[3];
                    String serviceId = params[4];
                    String customerId = params[5];
                    String customerName = params[6];
                    String customerLastName = params[7];
                    String customerPhone = params[8];
                    String text = params[9];
                    int situationSend = Integer.valueOf(params[10]);
                    String sendNumber = params[11];
                    String sendTimeStamp = params[12];
                    String sendDate = params[13];
                    String sendTime = params[14];
                    int sendStatus = Integer.valueOf(params[15]);
                    int deliverStatus = Integer.valueOf(params[16]);
                    String sentTimeStamp = params[17];
                    String sentDate = params[18];
                    String sentTime = params[19];
                    String createTime = params[20];
                    String createTimeFr = params[21];
                    String updatedAt = params[22];
                    int isSynced = Integer.valueOf(params[23]);
                    int deleted = Integer.valueOf(params[24]);

                    sms = new Sms(
                            id,
                            founderId,
                            memberId,
                            serviceId,
                            customerId,
                            customerName,
                            customerLastName,
                            customerPhone,
                            text,
                            situationSend,
                            sendNumber,
                            sendTimeStamp,
                            sendDate,
                            sendTime,
                            sendStatus,
                            deliverStatus,
                            sentTimeStamp,
                            sentDate,
                            sentTime,
                            createTime,
                            updatedAt,
                            isSynced,
                            deleted,
                            Integer.valueOf(params[25])
                    );

                    // The lookup uses params[1], the server id, and a null or empty result means
                    // the message is not stored yet.
                    List<Sms> existingMessages = smsDao.getMessageByServerId(params[1]);

                    if (existingMessages == null || existingMessages.isEmpty()) {
                        smsDao.insertSms(sms);
                    }

                    return null;
                }
            } catch (Exception e) {
                // Any database or parse error gives null; in "true" mode that shows an error
                // toast, and in insert mode it still counts toward insertedCount.
                Log.e("DB_ERROR", "Select error: " + e.getMessage());
                return null;
            }
        }
        @Override
        protected void onPostExecute(List<Sms> messages) {
            if (mode.equals("true")) {
                if (messages != null) {
                    Log.d(TAG, "onPostExecute: " + messages);
                    messagesAdapter = new MessagesAdapter(Messages.this, messages);
                    messagesAdapter.setMessages(messages);
                    // This path adds a spacer on every reload, which GetFilteredMessagesTask
                    // avoids by checking the decoration count first.
                    recMessages.addItemDecoration(new VerticalSpacer(dipsToPixels(0), dipsToPixels(8)));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(Messages.this, RecyclerView.VERTICAL, true);
                    layoutManager.setStackFromEnd(true);
                    recMessages.setLayoutManager(layoutManager);
                    recMessages.setAdapter(messagesAdapter);
                } else {
                    Toast.makeText(Messages.this, "خطا در دریافت پیام‌ها", Toast.LENGTH_LONG).show();
                }
            } else {
                // Runs on the main thread, so increments from different tasks never interleave;
                // the reload is queued only once the last lookup of the batch has finished.
                insertedCount++;

                Log.d("INSERT", "Inserted: " + insertedCount + "/" + totalCount);

                // اگر همه پیام‌ها در دیتابیس ذخیره شدند
                if (insertedCount == totalCount) {
                    Log.d("INSERT", "All messages inserted. Reloading...");
                    new GetFilteredMessagesTask().execute("true");
                }
            }
        }
    }
    /**
     * Splits each message into a background read and a main-thread decision. doInBackground parses
     * the parameters into fields and runs the lookup, and onPostExecute builds the Sms from those
     * fields and queues InsertSmsTask when nothing matched. An AsyncTask instance runs only once,
     * so the fields always belong to a single message.
     */
    private class GetFilteredMessagesTask extends AsyncTask<String, Void, List<Sms>> {
        Boolean getAllMessage;
        String
                id,
                founder_id,
                member_id,
                service_id,
                customer_id,
                customer_name,
                customer_last_name,
                customer_phone,
                text,
                send_number,
                send_time_stamp,
                send_date,
                send_time,
                sent_time_stamp,
                sent_date,
                sent_time,
                create_time,
                create_time_fr,
                updated_at;
        int
                situation_send,
                send_status,
                deliver_status,
                is_synced,
                deleted,
                status;
        @Override
        protected List<Sms> doInBackground(String... params) {
            // Boolean.valueOf gives true only for "true", ignoring case, so "false" or any other
            // value selects the lookup path.
            getAllMessage = Boolean.valueOf(params[0]);

            try {
                Log.d(TAG, "onPostExecute: " + "doInBackground  " +smsDao.getAllMessages());

                if (getAllMessage == true) {
                    return smsDao.getAllMessages();
                } else  {
                    // Parsed values are stored in fields because the Sms is built in
                    // onPostExecute, after the lookup result is known.
                    id = params[1];
                    founder_id = params[2];
                    member_id = params[3];
                    service_id = params[4];
                    customer_id = params[5];
                    customer_name = params[6];
                    customer_last_name = params[7];
                    customer_phone = params[8];
                    text = params[9];
                    situation_send = Integer.valueOf(params[10]);
                    send_number = params[11];
                    send_time_stamp = params[12];
                    send_date = params[13];
                    send_time = params[14];
                    send_status = Integer.valueOf(params[15]);
                    deliver_status = Integer.valueOf(params[16]);
                    sent_time_stamp = params[17];
                    sent_date = params[18];
                    sent_time = params[19];
                    create_time = params[20];
                    create_time_fr = params[21];
                    updated_at = params[22];
                    is_synced = Integer.valueOf(params[23]);
                    deleted = Integer.valueOf(params[24]);
                    status = Integer.valueOf(params[25]);
                    // Returns the rows with this server id; an empty list tells onPostExecute that
                    // the message must be inserted.
                    return smsDao.getMessageByServerId(params[1]);
                }
            } catch (Exception e) {
                // An exception returns null, which onPostExecute shows as a toast without
                // incrementing insertedCount, so a failed lookup keeps the batch's reload from
                // firing.
                Log.e(TAG, "Select error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Sms> messages) {
            if (messages != null) {
                Log.d(TAG, "onPostExecute: " + messages);
                // Each full reload creates a new adapter and layout manager instead of updating
                // the old ones. The click listener is set on the new adapter so that taps open the
                // settings dialog for the tapped row.
                if (getAllMessage == true) {
                    Log.d(TAG, "onPostExecute: " + "getAllMessages true");
                    messagesAdapter = new MessagesAdapter(Messages.this, messages);
                    messagesAdapter.setMessages(messages);
                    // Without this check every reload would add another spacer, and the 8 dp gaps
                    // would add up after each fetch.
                    if (recMessages.getItemDecorationCount() == 0) {
                        recMessages.addItemDecoration(new VerticalSpacer(dipsToPixels(0), dipsToPixels(8)));
                    }
                    // With reverseLayout true, item 0 is drawn at the bottom and later items above
                    // it.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(Messages.this, RecyclerView.VERTICAL, true);
                    layoutManager.setStackFromEnd(true);
                    recMessages.setLayoutManager(layoutManager);
                    recMessages.setAdapter(messagesAdapter);
                    messagesAdapter.setOnItemClickListener(new MessagesAdapter.ClickListener() {
                        @Override
                        public void onItemClick(int position, View v, Sms sms) {
                            startMessageSetting(sms);
                        }
                    });
                    Log.d(TAG, "onPostExecute: " + "getAllMessages true load finished");
                } else {
                    // An empty result means no local row has this server id, so an insert is
                    // queued. Rows that already exist are left unchanged even if the server sent
                    // newer field values.
                    if (messages.size() == 0) {
                        Log.d(TAG, "onPostExecute: " + "getAllMessages false" + "smsList.size()" + messages.size());
                        new InsertSmsTask().execute(new Sms(
                                id,
                                founder_id,
                                member_id,
                                service_id,
                                customer_id,
                                customer_name,
                                customer_last_name,
                                customer_phone,
                                text,
                                situation_send,
                                send_number,
                                send_time_stamp,
                                send_date,
                                send_time,
                                send_status,
                                deliver_status,
                                sent_time_stamp,
                                sent_date,
                                sent_time,
                                create_time,

                                updated_at,
                                is_synced,
                                deleted,
                                status
                        ));
                    } else {
                        // Existing matches are only logged; nothing is updated or removed.
                        for (Sms sms : messages) {
                            Log.d(TAG, "onPostExecute: " + "getAllMessages false" + "smsList.size()" + messages.size() + "Name: " + sms.sms_text + " | ServerId: " + sms.serverId);
                            Log.d("TAG", "Name: " + sms.sms_text + " | ServerId: " + sms.serverId);
                        }
                    }
                    // The reload is queued after the last lookup has queued its insert, so it runs
                    // behind every insert on AsyncTask's serial executor.
                    if (++insertedCount == totalCount) {
                        new GetFilteredMessagesTask().execute("true");
                    }
                }
            } else {
                // A null result, meaning the query threw, shows an error toast and leaves the
                // current list on screen.
                Toast.makeText(Messages.this, "خطا در دریافت پیام‌ها", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inserts one Sms off the main thread and reports the outcome as a toast, so a fetch that adds
     * five new messages shows five toasts.
     */
    private class InsertSmsTask extends AsyncTask<Sms, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Sms... messages) {
            try {
                // Only the first argument is inserted; callers always pass exactly one Sms.
                smsDao.insertSms(messages[0]);
                Log.d(TAG, "checkMessageSynced: message inserted");

                return true;
            } catch (Exception e) {
                Log.e(TAG, "Insert error: " + e.getMessage());
                Log.d(TAG, "checkMessageSynced: message insert Failed" + e.getMessage());

                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                Toast.makeText(Messages.this, "پیامک اضافه شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Messages.this, "خطا در افزودن پیامک", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Makes the same insert-if-missing decision as GetFilteredMessagesTask, but the lookup runs
     * synchronously on the caller's thread through the current db handle, so it must be called
     * from a thread that handle allows.
     */
    private void checkMessageSynced(String id, String
            founder_id, String
                member_id, String
                service_id, String
                customer_id, String
                customer_name, String
                customer_last_name, String
                customer_phone, String
                text, int
                situation_send, String
                send_number, String
                send_time_stamp, String
                send_date, String
                send_time, int
                send_status, int
                deliver_status, String
                sent_time_stamp, String
                sent_date, String
                sent_time, String
                create_time, String
                create_time_fr, String
                updated_at, int
                is_synced, int
                deleted, int
                status) {


        smsDao = db.smsDao();
        List<Sms> messages = smsDao.getMessageByServerId(id);
        Log.d(TAG, "checkMessageSynced: " + "sms.size()" + messages.size());

        // Only the insert is moved to a background task; matching rows are just logged.
        if (messages.size() == 0) {

            new InsertSmsTask().execute(new Sms(id, founder_id, member_id, service_id, customer_id, customer_name, customer_last_name, customer_phone, text, situation_send, send_number, send_time_stamp, send_date, send_time, send_status, deliver_status, sent_time_stamp, sent_date, sent_time, create_time, updated_at, is_synced, deleted, status));
        } else {
            for (Sms sms : messages) {

                Log.d("TAG", "Name: " + sms.sms_text + " | ServerId: " + sms.serverId);
            }

        }
    }
    //Delete Mesaage Api
    private void deleteMessageApi(String server_id, int id) {
        // Sends the server id of the opened message. The local row, identified by phoneId, is
        // removed only after the server confirms with ok true.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");

        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).custo_dm(nek, rnek, server_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The delete spinner stops on every outcome, and the confirmation label comes
                // back.
                endDeleteMessageLoading();
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Log.d(TAG, "onResponse: " + responseString);
                        JSONObject responseObject = new JSONObject(responseString);
                        boolean ok = responseObject.getBoolean("ok");
                        if (ok == true) {
                            // updated_at is read before any local change. If the key is missing,
                            // JSONException goes to the catch, the local row is kept and the
                            // dialogs stay open.
                            String updatedAt = responseObject.getString("updated_at");
                            // The local row is removed first, then the server list is fetched
                            // again. The fetch re-inserts only rows whose server id is missing,
                            // and then reloads the list, also when the server returns an empty
                            // array.
                            updateMessage(id, updatedAt);
                            // start get message
                            getServerMessages();
                            Log.d(TAG, "MessageUpdated" + ": true");
                            // After a successful delete, all three dialog layers close together.
                            endAllDialogs();
                        } else if (ok == false) {
                            // A refusal from the server shows its message and leaves both the row
                            // and the open dialogs in place.
                            String errorMessage = responseObject.getString("message");
                            Log.d(TAG, "onResponse: Failed0" + errorMessage);
                            Toast.makeText(Messages.this, errorMessage, Toast.LENGTH_SHORT).show();


                        }
                    } catch (JSONException | IOException e) {
                        Toast.makeText(Messages.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onResponse: Failed1" + e);
                    }
                } else {
                    // A non-2xx reply is only logged, and the dialogs stay open with the row
                    // unchanged.
                    Log.d(TAG, "onResponse: Failed2" + response.errorBody());
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows a generic toast and leaves the row and dialogs as they
                // were.
                endDeleteMessageLoading();
                Toast.makeText(Messages.this, "مشکلی در دریافت اطلاعات بوجود آمده است", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onResponse: Failed3" + t.getMessage());
                Log.i("sendCodeApi:er ", "" + t.getMessage());
            }

        });
    }
    //===================  Loading, End Message Change Status
    private void startMessageChangeStatusLoading() {
        // Shows the full-screen status overlay and starts its dot animation;
        // endMessageChangeStatusLoading stops and hides both.
        messageChangeStatusLoading.start();
        messageChangeStatusBackLoading.setVisibility(View.VISIBLE);
    }

    private void endMessageChangeStatusLoading() {
        messageChangeStatusLoading.end(true);
        messageChangeStatusBackLoading.setVisibility(View.GONE);
    } //End Loading, End Message Change Status===================

    // Delete Message Set Loading===================
    private void startDeleteMessageLoading() {
        // The label is made INVISIBLE rather than GONE, so it keeps its space and the button does
        // not change size while the dots play.
        textDeleteMessage.setVisibility(View.INVISIBLE);
        deleteMessage_Loading.start();
        deleteMessage_Loading.setVisibility(View.VISIBLE);
    }

    private void endDeleteMessageLoading() {
        deleteMessage_Loading.end(true);
        deleteMessage_Loading.setVisibility(View.INVISIBLE);
        textDeleteMessage.setVisibility(View.VISIBLE);
    } //End Delete Message Set Loading===================

    // Get Messages Loading===================
    private void startGetMessageLoading() {
        messageLoading.start();
        messageLoading.setVisibility(View.VISIBLE);
    }

    private void endGetMessageLoading() {
        // The dots are hidden and stopped together; both callbacks of getServerMessages call this
        // first.
        messageLoading.setVisibility(View.GONE);
        messageLoading.end(true);
    } //End Get Messages Loading===================

    // End All Dialogs===================
    private void endAllDialogs() {
        // Closes the delete notice, the settings card and its backdrop at once; used after a
        // successful delete and after a successful edit result.
        consDeleteMessageNotice.setVisibility(View.GONE);
        consMessageSetting.setVisibility(View.GONE);
        frameDialogBackViewMessageSetting.setVisibility(View.GONE);
    } //End All Dialogs===================

    private void onClicks() {
        // A tap on the title reloads only the local table, with no network call.
        relativeTitleMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GetFilteredMessagesTask().execute("true");
            }
        });
        // A tap on the backdrop closes the settings card; the delete notice, if shown, is not
        // hidden here.
        frameDialogBackViewMessageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consMessageSetting.setVisibility(View.GONE);
                endMessageSetting();
            }
        });
        // The empty listener makes the notice clickable, so taps on it are consumed there instead
        // of passing through to the views behind it.
        consDeleteMessageNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // This only asks for confirmation; the delete request is sent from btnDeleteMessage.
        relDeleteMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consDeleteMessageNotice.setVisibility(View.VISIBLE);
            }
        });
        relEditMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a message whose cached send_status is 0 opens the editor; any other value
                // shows a toast instead.
                if (sendStatus == 0) {
                    // Opens NewBulkMessage in single-message update mode with the cached fields;
                    // the phone number and local id are not among the extras.
                    Intent intent = new Intent(Messages.this, NewBulkMessage.class);
                    intent.putExtra("update", true);
                    intent.putExtra("bulk", false);
                    intent.putExtra("text", smsTextStr);
                    intent.putExtra("name", nameStr);
                    intent.putExtra("lastname", lastNameStr);
                    intent.putExtra("date", dateStr);
                    intent.putExtra("time", timeStr);
                    intent.putExtra("sender", sender);
                    intent.putExtra("serverId", serverId);

                    // Launched through the registered launcher, so the returned result reaches the
                    // callback in getActivityResult.
                    launcher.launch(intent);
                } else {
                    Toast.makeText(Messages.this, "با توجه به این که پیامک ارسال شده است ، امکان اصلاح یا تغییر وجود ندارد!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancelDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consDeleteMessageNotice.setVisibility(View.GONE);
            }
        });
        btnDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete spinner starts before the request, and the API call uses the serverId
                // and phoneId cached from the last opened row.
                startDeleteMessageLoading();
                deleteMessageApi(serverId, phoneId);
            }
        });
    }


    // Get Activity Result =========================================================
    private void getActivityResult() {
        // Only RESULT_OK with a non-null intent closes the dialogs and fetches again; a cancel or
        // an empty result leaves the screen as it is.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        endAllDialogs();
                        startGetMessageLoading();
                        getServerMessages();


                    }
                });
    }

    // End Get Activity Result =========================================================


}
