/*
 * Shows the device's contacts in a selectable, searchable list and sends the selected ones to a
 * server. onCreate wires the views, then checks the contacts permission and asks for it if needed.
 * Once it is held, loadContacts reads contacts on a worker thread and refills contactList on the
 * main thread. contactList is handed to ContactSelectAdapter, which the search box and select-all
 * box drive and which reports counts back through updateCount. syncSelected gathers the selected
 * contacts from the whole list and passes them to ContactSyncClient with two stored user values,
 * disabling the sync button until a callback answers.
 */
package www.custo.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.SharedPreference;

import contacts.Contact;
import contacts.ContactReader;
import contacts.ContactSelectAdapter;
import contacts.ContactSyncClient;

import java.util.ArrayList;
import java.util.List;

/**
 * صفحه‌ای (Activity) برای انتخاب و همگام‌سازی مخاطبین.
 */
public class Contents extends AppCompatActivity {

    private static final String TAG = "ContactSelect";

    private RecyclerView recycler;
    private CheckBox checkAll;
    private TextView txtCount;
    private TextView txtEmpty;
    private Button btnSync;
    private ProgressBar progress;
    private EditText editSearch;

    /**
     * Shared with the adapter and refilled in place by loadContacts. syncSelected reads each
     * contact's selected flag from it, including contacts hidden by the current search.
     */
    private final List<Contact> contactList = new ArrayList<>();

    private ContactSelectAdapter adapter;
    private final ContactSyncClient syncClient = new ContactSyncClient();
    /**
     * Carries reader results back to the main thread, where the views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity is started; a denial shows a message and closes the screen.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> {
                        if (granted) {
                            loadContacts();
                        } else {
                            Toast.makeText(this,
                                    "دسترسی به مخاطبین داده نشد",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });

    // ----------------------------------------------------------
    //  LIFECYCLE
    // ----------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.fragment_contact_select);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // ── استایل ساده‌ی نوار وضعیت ──
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));


        recycler = findViewById(R.id.recyclerContacts);
        checkAll = findViewById(R.id.checkAll);
        txtCount = findViewById(R.id.txtCount);
        btnSync = findViewById(R.id.btnSync);
        progress = findViewById(R.id.progress);
        editSearch = findViewById(R.id.editSearch);
        txtEmpty = findViewById(R.id.txtEmpty);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance, so loadContacts must change the list in place
        // and then call refresh.
        adapter = new ContactSelectAdapter(contactList, this::updateCount);
        recycler.setAdapter(adapter);

        // جستجو / فیلتر زنده لیست مخاطبین
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });

        // انتخاب/لغو همهٔ موارد «قابل‌مشاهده» (در حالت جستجو، فقط مواردی که فیلتر دارند)
        checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // فقط در صورتی که کاربر خودش روی چک‌باکس کلیک کرده باشد اعمال شود
            // تا تغییر برنامه‌ای checkAll در updateCount دوباره اعمال نشود
            if (buttonView.isPressed()) {
                adapter.setAllVisibleSelected(isChecked);
            }
        });

        btnSync.setOnClickListener(v -> syncSelected());

        // Loading starts only here, after the adapter and listeners exist, because the load result
        // feeds the adapter.
        checkPermissionAndLoad();
    }

    // ----------------------------------------------------------
    //  PERMISSION
    // ----------------------------------------------------------

    private void checkPermissionAndLoad() {
        // When READ_CONTACTS is already granted the list loads at once; otherwise loading waits
        // for the permission callback.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            permissionLauncher.launch(Manifest.permission.READ_CONTACTS);
        }
    }

    // ----------------------------------------------------------
    //  UI HELPERS
    // ----------------------------------------------------------

    /**
     * @param totalSelected    تعداد کل انتخاب‌شده‌ها در کل لیست (مجموع سراسری)
     * @param visibleCount     تعداد موارد «قابل‌مشاهده» (بعد از اعمال فیلتر)
     * @param allVisibleSelected آیا همهٔ موارد قابل‌مشاهده انتخاب شده‌اند (برای وضعیت checkAll)
     */
    private void updateCount(int totalSelected, int visibleCount, boolean allVisibleSelected) {
        // With a search active, the text adds the visible count, e.g. 3 selected and 12 results;
        // selections outside the filter still count toward the total.
        if (adapter.isFiltering()) {
            txtCount.setText(totalSelected + " انتخاب شده  •  " + visibleCount + " نتیجه");
        } else {
            txtCount.setText(totalSelected + " انتخاب شده");
        }

        // وضعیت چک‌باکس «انتخاب همه» را با وضعیت واقعی موارد قابل‌مشاهده هماهنگ کن
        if (checkAll.isChecked() != allVisibleSelected) {
            // Changed only on a mismatch. This call is not a press, so the checkAll listener
            // ignores it and no selection changes.
            checkAll.setChecked(allVisibleSelected);
        }

        // نمایش/مخفی‌سازی پیام «بدون نتیجه» وقتی فیلتر هیچ مخاطبی را برنگردانده
        boolean noResults = visibleCount == 0 && !contactList.isEmpty();
        txtEmpty.setVisibility(noResults ? View.VISIBLE : View.GONE);
    }

    // ----------------------------------------------------------
    //  LOAD CONTACTS
    // ----------------------------------------------------------

    private void loadContacts() {
        // The progress bar is hidden only in the posted block, after the results arrive.
        progress.setVisibility(View.VISIBLE);

        // The worker thread is given the application context rather than the activity.
        Context context = getApplicationContext();

        new Thread(() -> {
            final List<Contact> result = ContactReader.readAll(context);

            mainHandler.post(() -> {
                // The activity may have closed while contacts were being read, and then its views
                // are left untouched.
                if (isFinishing() || isDestroyed()) return;

                progress.setVisibility(View.GONE);
                // Cleared and refilled rather than replaced, keeping the list instance the adapter
                // holds.
                contactList.clear();
                contactList.addAll(result);
                adapter.refresh();

                if (contactList.isEmpty()) {
                    Toast.makeText(context, "مخاطبی یافت نشد", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    // ----------------------------------------------------------
    //  SYNC
    // ----------------------------------------------------------

    private void syncSelected() {
        // Walks the whole list rather than the filtered view, so contacts selected before a search
        // are sent too.
        List<Contact> selected = new ArrayList<>();
        for (Contact c : contactList) {
            if (c.selected) selected.add(c);
        }

        if (selected.isEmpty()) {
            Toast.makeText(this, "هیچ مخاطبی انتخاب نشده", Toast.LENGTH_SHORT).show();
            return;
        }

        // Read from stored preferences under the keys nek and rnek and passed to the sync call
        // unchanged.
        final String userNumber = SharedPreference.printSharedPreference(this, "nek");
        final String userId = SharedPreference.printSharedPreference(this, "rnek");

        // The button stays disabled until a callback runs, so a second press cannot start another
        // sync in the meantime.
        btnSync.setEnabled(false);
        progress.setVisibility(View.VISIBLE);

        // Counted before the call so that the success message reports how many contacts were sent.
        final int count = selected.size();

        syncClient.sync(selected, userNumber, userId, new ContactSyncClient.Callback() {
            @Override
            public void onSuccess(String responseBody) {
                // Nothing is updated if the activity is closing or already destroyed.
                if (isFinishing() || isDestroyed()) return;

                progress.setVisibility(View.GONE);
                btnSync.setEnabled(true);
                Toast.makeText(Contents.this,
                        "همگام‌سازی " + count + " مخاطب انجام شد",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String message) {
                // The error path restores the button and progress bar in the same way as success,
                // then shows the message and logs it.
                if (isFinishing() || isDestroyed()) return;

                progress.setVisibility(View.GONE);
                btnSync.setEnabled(true);
                Toast.makeText(Contents.this,
                        "خطا: " + message,
                        Toast.LENGTH_LONG).show();
                Log.d(TAG, "onError: "+message);
            }
        });
    }
}
