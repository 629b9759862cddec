/*
 * Loads two lists of message patterns from the server in one request and shows them on two tabs,
 * switched by right1 and left1. The "data" items may be edited; the "datasystem" items open
 * read-only. onCreate binds every view, reads the canUse extra, starts the load, and then wires
 * the listeners and text watchers. Tapping a list item stores its id and text in fields that the
 * edit, delete and use buttons read later. The use button returns the text to the calling
 * activity. Each successful create, update or delete reloads both lists, and the tab that shows
 * the create button is selected again afterwards.
 */
package www.custo.app;

import adapter.PatternAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.SharedPreference;
import classes.SmsUtils;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;

import model.PatternModel;
import model.SmsResultModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.VerticalSpacer;

/**
 * Returns its result through setResult: RESULT_OK with the extra "pattern_text" when a pattern is
 * used. Leaving by back press sets no result, so the caller gets the default RESULT_CANCELED.
 */
public class Patterns extends AppCompatActivity {

    private static final String TAG = "Patterns";
    private RecyclerView recPattern,recSystemPattern;
    /**
     * Three separate loading bars: one for the list load, one for the edit panel's update and
     * delete requests, and one for the create request.
     */
    private LoadingDotBarView gPattern_Loading,patternChangeStatusLoading,createPatternLoading;
    private TextView noDataTextPattern;
    private ArrayList<PatternModel> patternModels;
    private PatternAdapter patternAdapter;
    private TextView textPatternMessageCharacters;
    private LinearLayout deleteEditLinear;
    private FrameLayout consPatternSetting,frameCreatePattern,frameDialogBackViewPatternSetting,btnUsePattern,patternChangeStatusBackLoading,frameCreatePatternBtn,createPatternBackLoading,btnCancelPattern;
    private ConstraintLayout consPatternText,consCreatePatternSetting,consCreatePatternText;
    private RelativeLayout relEditPatternBtn,relDeletePatternBtn,right1,left1;
    private FrameLayout frameRight,frameLeft;
    private TextView textRight,textLeft;
    /**
     * patternTextId and patternTextStr are set by a list item tap and read by the update, delete
     * and use actions. fieldChecks then overwrites patternTextStr with the trimmed field text.
     * kind starts as "fa", is replaced by the value SmsUtils reports on each change of the create
     * field, and is sent with the create request.
     */
    private String patternTextStr,patternTextId,kind = "fa",createPatternTextStr;
    private EditText editPattern,editCreatePattern;
    private boolean canUse = true;
    private int textPatternInt = 0;
    /**
     * Part count from SmsUtils for whichever of the two edit fields changed last. Both watchers
     * write it, and it is sent as the part count with both update and create requests.
     */
    private int textCount = 0;
    private InputMethodManager imm;
    /**
     * Set true when the create dialog opens and cleared by each of its close paths. onBackPressed
     * reads it to close the dialog instead of leaving the activity.
     */
    private boolean dialogOn = false;
    /**
     * These two flags are true when the last load returned an empty user or system array. The tab
     * handlers read them to choose between showing the list and showing the no-data text.
     */
    private boolean recPatternBool = false;
    private boolean recSystemPatternBool = false;


    /**
     * imports() must run first, because every later step reads the view fields it assigns. The
     * request is only enqueued here, so the lists fill in later from its callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_patterns);
        // Pads the root view by the system bar insets, so content drawn edge to edge is not hidden
        // under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for setStatusBarColor to take effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        imports();
        getData();
        getPatternsApi();
        onClicks();
        editTextSettings();
        createPatternSetting();
    }
    /**
     * Looks up each view once and caches the InputMethodManager that is used to open the keyboard
     * for the create field.
     */
    private void imports(){
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        recPattern = findViewById(R.id.recyclerPattern);
        recSystemPattern = findViewById(R.id.recSystemPattern);
        gPattern_Loading = findViewById(R.id.gPattern_Loading);
        patternChangeStatusLoading = findViewById(R.id.patternChangeStatusLoading);
        createPatternLoading = findViewById(R.id.createPatternChangeStatusLoading);
        noDataTextPattern = findViewById(R.id.noDataTextPattern);
        textPatternMessageCharacters = findViewById(R.id.textPatternMessageCharacters);
        deleteEditLinear = findViewById(R.id.deleteEditLinear);
        consPatternSetting = findViewById(R.id.consPatternSetting);
        consPatternText = findViewById(R.id.consPatternText);
        consCreatePatternSetting = findViewById(R.id.consCreatePatternSetting);
        consCreatePatternText = findViewById(R.id.consCreatePatternText);
        frameCreatePattern = findViewById(R.id.frameCreatePattern);
        frameDialogBackViewPatternSetting = findViewById(R.id.frameDialogBackViewPatternSetting);
        btnUsePattern = findViewById(R.id.btnUsePattern);
        patternChangeStatusBackLoading = findViewById(R.id.patternChangeStatusBackLoading);
        frameCreatePatternBtn = findViewById(R.id.frameCreatePatternBtn);
        createPatternBackLoading = findViewById(R.id.createPatternChangeStatusBackLoading);
        btnCancelPattern = findViewById(R.id.btnCancelPattern);
        relEditPatternBtn = findViewById(R.id.relEditPatternBtn);
        relDeletePatternBtn = findViewById(R.id.relDeletePatternBtn);
        editPattern = findViewById(R.id.editPattern);
        editCreatePattern = findViewById(R.id.editCreatePattern);
        right1 = findViewById(R.id.right1);
        left1 = findViewById(R.id.left1);
        frameRight = findViewById(R.id.frameRight);
        frameLeft = findViewById(R.id.frameLeft);
        textRight = findViewById(R.id.textRight);
        textLeft = findViewById(R.id.textLeft);
    }

    /**
     * Reads the canUse extra, defaulting to true when the caller did not pass it. When it is false
     * the use button is disabled and grayed, so a pattern can still be opened, edited or deleted
     * but not returned.
     */
    private void getData(){
        canUse = getIntent().getBooleanExtra("canUse",true);
        if(!canUse){
            btnUsePattern.setEnabled(false);
            btnUsePattern.setBackgroundResource(R.drawable.back_frame_rectangle_gray_color);
        }else {
            btnUsePattern.setEnabled(true);
            btnUsePattern.setBackgroundResource(R.drawable.back_frame_rectangle_main_color);
        }
    }

    /**
     * Two panels share one backdrop: the create panel (consCreatePatternSetting) and the edit
     * panel (consPatternSetting) opened by startPatternSetting. Close paths hide the create panel
     * directly because endPatternSetting hides only the backdrop and the edit panel.
     */
    private void onClicks() {
        // Opens the create panel and asks for the soft keyboard on its field. SHOW_IMPLICIT is a
        // request that the system may decline.
        frameCreatePattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOn = true;
                frameDialogBackViewPatternSetting.setVisibility(View.VISIBLE);
                consCreatePatternSetting.setVisibility(View.VISIBLE);
                editCreatePattern.requestFocus();
                imm.showSoftInput(editCreatePattern, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Tapping the backdrop closes whichever panel is open and hides the keyboard.
        frameDialogBackViewPatternSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOn = false;
                consCreatePatternSetting.setVisibility(View.GONE);
                endPatternSetting();
                closeKeyboard();
            }
        });

        // Validates the edit field and, if it passes, returns its trimmed text to the caller and
        // finishes.
        btnUsePattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fieldChecks(false);
            }
        });

        relEditPatternBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fieldChecks(true) sends the current field text as an update at once if it passes
                // validation. The field is then enabled and focused, so the text can also be
                // changed before a later press.
                fieldChecks(true);
                editPattern.setEnabled(true);
                editPattern.requestFocus();
            }
        });

        // Deletes the pattern whose id was stored by the last list item tap.
        relDeletePatternBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPatternChangeStatusLoading();
                deletePatternApiMethod(patternTextId);
            }
        });
        frameCreatePatternBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPatternFieldChecks();
            }
        });
        // The empty listeners make both panels clickable, so taps inside a panel are consumed
        // there and do not fall through to a view underneath it.
        consCreatePatternSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        consPatternSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnCancelPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOn = false;
                consCreatePatternSetting.setVisibility(View.GONE);
                endPatternSetting();
                closeKeyboard();
            }
        });

        // System tab. Hiding frameCreatePattern also marks this tab as the active one, which
        // getPatternsApi checks after a reload.
        right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameRight.setBackgroundResource(R.drawable.back_frame_rectangle_main_color);
                frameLeft.setBackgroundResource(R.drawable.back_frame_rectangle_full_stroke_main_color);
                textRight.setTextColor(ContextCompat.getColor(Patterns.this,R.color.white));
                textLeft.setTextColor(ContextCompat.getColor(Patterns.this,R.color.mainColor));
                recPattern.setVisibility(View.GONE);
                frameCreatePattern.setVisibility(View.GONE);
                if(recSystemPatternBool){
                    recSystemPattern.setVisibility(View.GONE);
                    noDataTextPattern.setVisibility(View.VISIBLE);
                }else {
                    recSystemPattern.setVisibility(View.VISIBLE);
                    noDataTextPattern.setVisibility(View.GONE);
                }
            }
        });
        // User tab, the mirror of right1. getPatternsApi also calls it after a reload to redo the
        // visibility that the system-array branch overwrote.
        left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLeft.setBackgroundResource(R.drawable.back_frame_rectangle_main_color);
                frameRight.setBackgroundResource(R.drawable.back_frame_rectangle_full_stroke_main_color);
                textLeft.setTextColor(ContextCompat.getColor(Patterns.this,R.color.white));
                textRight.setTextColor(ContextCompat.getColor(Patterns.this,R.color.mainColor));
                recSystemPattern.setVisibility(View.GONE);
                frameCreatePattern.setVisibility(View.VISIBLE);
                if(recPatternBool){
                    recPattern.setVisibility(View.GONE);
                    noDataTextPattern.setVisibility(View.VISIBLE);
                }else {
                    recPattern.setVisibility(View.VISIBLE);
                    noDataTextPattern.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads both lists in one request. Both arrays are read before either list is touched, so a
     * missing "data" or "datasystem" key throws JSONException into the catch and neither list is
     * updated.
     */
    private void getPatternsApi() {
        startPatternLoading();
        // Each of the four requests in this class sends the stored "nek" and "rnek" values as its
        // first two arguments.
        String nek = SharedPreference.printSharedPreference(this,"nek");
        String rnek = SharedPreference.printSharedPreference(this,"rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<ResponseBody> bodyCall = apiInterface.custo_gptrn(nek,rnek);
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The bar is stopped before any branch runs, so success, server error and parse
                // failure all leave it hidden.
                endPatternLoading();
                if (response.isSuccessful()){
                    try {
                        // string() reads the whole body and may throw IOException, which the catch
                        // below handles together with JSON errors.
                        String jsonData = response.body().string();
                        JSONObject objectResponse = new JSONObject(jsonData);
                        // Success is signalled by the boolean "ok". getBoolean throws
                        // JSONException if the key is absent, which also lands in the catch.
                        boolean success = objectResponse.getBoolean("ok");
                        if (success) {
                            Log.i("CTS", "A9");
                            JSONArray dataJsonArray = objectResponse.getJSONArray("data");
                            JSONArray dataSystemJsonArray = objectResponse.getJSONArray("datasystem");
                            // An empty "data" array only sets the flag. The user list's visibility
                            // is applied by the left1 tab handler, at the end of this load when the
                            // user tab is shown.
                            if(dataJsonArray.length() == 0){
                                recPatternBool = true;
                            }else {
                                recPatternBool = false;
                                // A fresh list is built on every load, so reloads after a create,
                                // edit or delete replace the items rather than appending to them.
                                patternModels = new ArrayList<>();
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    JSONObject itemObject = dataJsonArray.getJSONObject(i);
                                    String id = itemObject.getString("id");
                                    String memberId = itemObject.getString("member_id");
                                    String text = itemObject.getString("text");
                                    String messageNum = itemObject.getString("message_num");
                                    String characterLength = itemObject.getString("character_length");
                                    String approximatePrice = itemObject.getString("approximate_price");
                                    String createTimeFr = itemObject.getString("create_time_fr");
                                    String createTime = itemObject.getString("create_time");
                                    String status = itemObject.getString("status");
                                    // member_id is taken from the item here, unlike in the system
                                    // branch, which fixes it to "00". The click handler below
                                    // compares against that value.
                                    patternModels.add(new PatternModel(id, memberId, "3",
                                            text, messageNum, characterLength, approximatePrice, createTimeFr, createTime, status));
                                }
                                patternAdapter = new PatternAdapter(Patterns.this,patternModels);
                                // This method runs again after each create, update or delete.
                                // Without this check every reload would add another spacer,
                                // stacking the 8 dp gaps.
                                if (recPattern.getItemDecorationCount() == 0) {
                                    recPattern.addItemDecoration(new VerticalSpacer(dipsToPixels(0),dipsToPixels(8)));
                                }
                                recPattern.setLayoutManager(new LinearLayoutManager(Patterns.this, LinearLayoutManager.VERTICAL, false));
                                recPattern.setAdapter(patternAdapter);
                                // The tapped item's text and id go into fields that the edit,
                                // delete and use buttons read later, so those buttons act on the
                                // last tapped item.
                                patternAdapter.setOnItemClickListener(new PatternAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v, PatternModel patternModel) {
                                        patternTextStr = patternModel.getText();
                                        patternTextId = patternModel.getId();
                                        // system patterns carry member id "00" and are read-only
                                        boolean canEdit = (!"00".equals(patternModel.getMember_id()));
                                        startPatternSetting(patternTextStr, canEdit);
                                    }
                                });
                            }

                            // Visibility of the no-data text and the system list is set here from
                            // the system array, for the system tab. On the user tab the left1
                            // handler below sets it from the user array instead.
                            if(dataSystemJsonArray.length() == 0){
                                recSystemPatternBool = true;
                                noDataTextPattern.setVisibility(View.VISIBLE);
                                recSystemPattern.setVisibility(View.GONE);
                            }else {
                                recSystemPatternBool = false;
                                noDataTextPattern.setVisibility(View.GONE);
                                recSystemPattern.setVisibility(View.VISIBLE);
                                // patternModels and patternAdapter are reassigned here, so after a
                                // load with system items both fields refer to the system list.
                                // recPattern keeps its own reference to the adapter built above.
                                patternModels = new ArrayList<>();
                                for (int i = 0; i < dataSystemJsonArray.length(); i++) {
                                    JSONObject itemObject = dataSystemJsonArray.getJSONObject(i);
                                    String id =     itemObject.getString("id");
                                    String text =   itemObject.getString("text");
                                    String messageNum = itemObject.getString("message_num");
                                    String characterLength = itemObject.getString("character_length");
                                    String approximatePrice = itemObject.getString("approximate_price");
                                    String createTimeFr = itemObject.getString("create_time_fr");
                                    String createTime = itemObject.getString("create_time");
                                    String status = itemObject.getString("status");
                                    // System items are built with member id "00", so their click
                                    // handler always passes canEdit false.
                                    patternModels.add(new PatternModel(id, "00","3", text, messageNum, characterLength, approximatePrice, createTimeFr, createTime, status));
                                }
                                patternAdapter = new PatternAdapter(Patterns.this,patternModels);
                                if (recSystemPattern.getItemDecorationCount() == 0) {
                                    recSystemPattern.addItemDecoration(new VerticalSpacer(dipsToPixels(0),dipsToPixels(8)));
                                }
                                recSystemPattern.setLayoutManager(new LinearLayoutManager(Patterns.this, LinearLayoutManager.VERTICAL, false));
                                recSystemPattern.setAdapter(patternAdapter);
                                patternAdapter.setOnItemClickListener(new PatternAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v, PatternModel patternModel) {
                                        patternTextStr = patternModel.getText();
                                        patternTextId = patternModel.getId();
                                        boolean canEdit = (!"00".equals(patternModel.getMember_id()));
                                        startPatternSetting(patternTextStr, canEdit);
                                    }
                                });
                            }
                            // The create button shows only on the user tab: a reload there
                            // (after a create, edit or delete) shows that tab again.
                            if (frameCreatePattern.getVisibility() == View.VISIBLE) {
                                left1.callOnClick();
                            }
                        } else if (!success) {
                            String message = objectResponse.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                }else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ","" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            // The request could not complete. Only the fixed error is shown; unlike in the create
            // request, the Throwable is not logged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endPatternLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for non-negative input by adding 0.5
     * before the int cast truncates. Example: 8 dp at density 1.33125 gives 10.65, plus 0.5 is
     * 11.15, which casts to 11.
     */
    public int dipsToPixels(int dips) {
        float scale = Patterns.this.getResources().getDisplayMetrics().density;
        return (int) ((dips * scale) + 0.5f);
    }

    /**
     * Shared error path: a short toast plus a call to Vibration.startVibration with 500. Success
     * below shows the toast without vibrating.
     */
    private void Error(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void startPatternLoading() {
        gPattern_Loading.start();
        gPattern_Loading.setVisibility(View.VISIBLE);
    }

    /**
     * end(true) stops the bar, and GONE removes it from the layout once the load finishes.
     */
    private void endPatternLoading() {
        gPattern_Loading.end(true);
        gPattern_Loading.setVisibility(View.GONE);
    }

    /**
     * Opens the edit panel for a tapped item. setText fires the editPattern watcher, so textCount
     * is recomputed for this text before any update is sent. dialogOn is left unchanged here; only
     * the create dialog sets it.
     */
    private void startPatternSetting(String patternTextStr,boolean canEdit) {
        Log.d(TAG, "startPatternSetting1: true");
        Log.d(TAG, "startPatternSetting: canEdit: " + canEdit);
        editPattern.setText(patternTextStr);
        frameDialogBackViewPatternSetting.setVisibility(View.VISIBLE);
        consPatternSetting.setVisibility(View.VISIBLE);
        Log.d(TAG, "startPatternSetting2: true");
        // Read-only items get a disabled field and no edit/delete row, leaving only the use button
        // active.
        if (!canEdit){
            editPattern.setEnabled(false);
            deleteEditLinear.setVisibility(View.GONE);
        }else {
            editPattern.setEnabled(true);
            deleteEditLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the backdrop and the edit panel only. Callers that close the create panel hide it
     * themselves.
     */
    private void endPatternSetting(){
        frameDialogBackViewPatternSetting.setVisibility(View.GONE);
        consPatternSetting.setVisibility(View.GONE);
    }

    /**
     * Unlike startPatternLoading, this makes the back overlay visible rather than the bar view
     * itself. endCreatePatternLoading hides that overlay again.
     */
    private void startCreatePatternLoading() {
        createPatternLoading.start();
        createPatternBackLoading.setVisibility(View.VISIBLE);
    }

    private void endCreatePatternLoading() {
        createPatternLoading.end(true);
        createPatternBackLoading.setVisibility(View.GONE);
    }

    /**
     * Validates the edit field, then either updates the pattern on the server (check true) or
     * returns the text to the caller (check false). Both failing cases mark the frame red, and the
     * editPattern watcher resets it on the next change. Example: " ab " trims to "ab", length 2,
     * which is rejected as too short; "abc" passes.
     */
    private void fieldChecks(boolean check){
        patternTextStr = editPattern.getText().toString().trim();
        if (patternTextStr.isEmpty()) {
            Error("پیامتان را بنویسید");
            consPatternText.setBackgroundResource(R.drawable.back_edit_text_err);
            textPatternInt = 1;
        }else {
            if (patternTextStr.length() <= 2) {
                Error("پیامتان را کامل بنویسید");
                consPatternText.setBackgroundResource(R.drawable.back_edit_text_err);
                textPatternInt = 1;
            }else {
                if(check){
                    startPatternChangeStatusLoading();
                    updatePatternApiMethod(patternTextId,patternTextStr,textCount);
                }else {
                    // The caller receives the trimmed text under "pattern_text" with RESULT_OK
                    // once this activity finishes.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("pattern_text", patternTextStr);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Same empty and length checks as fieldChecks, applied to the create field, plus a rejection
     * when textCount is 0. textCount is written by both watchers, so the value checked comes from
     * whichever field changed last.
     */
    private void createPatternFieldChecks(){
        createPatternTextStr = editCreatePattern.getText().toString().trim();
        if (createPatternTextStr.isEmpty()) {
            Error("پیامتان را بنویسید");
            consCreatePatternText.setBackgroundResource(R.drawable.back_edit_text_err);
            textPatternInt = 1;
        }else {
            if (createPatternTextStr.length() <= 2) {
                Error("پیامتان را کامل بنویسید");
                consCreatePatternText.setBackgroundResource(R.drawable.back_edit_text_err);
                textPatternInt = 1;
            }else {
                if (textCount == 0) {
                    Error("پیامتان را کامل بنویسید");
                    consCreatePatternText.setBackgroundResource(R.drawable.back_edit_text_err);
                    textPatternInt = 1;
                } else {
                    startCreatePatternLoading();
                    createPatternApiMethod(createPatternTextStr,textCount);
                }
            }
        }
    }

    /**
     * Watcher for the edit field. Each change clears the red frame set by fieldChecks and stores
     * the part count from SmsUtils, which updatePatternApiMethod later sends.
     */
    private void editTextSettings() {
        editPattern.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                consPatternText.setBackgroundResource(R.drawable.back_frame_rectangle);
                SmsResultModel smsResultModel = SmsUtils.smsCounterText(s.toString(),null);
                textCount = smsResultModel.getParts();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loading overlay for the edit panel's update and delete requests. Both of their callbacks end
     * it on every outcome.
     */
    private void startPatternChangeStatusLoading(){
        patternChangeStatusLoading.start();
        patternChangeStatusBackLoading.setVisibility(View.VISIBLE);
    }
    private void endPatternChangeStatusLoading(){
        patternChangeStatusLoading.end(true);
        patternChangeStatusBackLoading.setVisibility(View.GONE);
    }

    /**
     * Deletes one pattern by id. On "ok" the edit panel closes and the lists reload, so the item
     * disappears. On any failure the panel stays open and the user can try again.
     */
    private void deletePatternApiMethod(String id){
        String nek = SharedPreference.printSharedPreference(this,"nek");
        String rnek = SharedPreference.printSharedPreference(this,"rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<ResponseBody> bodyCall = apiInterface.custo_drptrn(nek,rnek,id);
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endPatternChangeStatusLoading();
                if (response.isSuccessful()){
                    try {
                        String jsonData = response.body().string();
                        JSONObject objectResponse = new JSONObject(jsonData);
                        boolean success = objectResponse.getBoolean("ok");
                        if (success) {
                            Log.i("CTS", "A9");
                            String message = objectResponse.getString("message");
                            Toast.makeText(Patterns.this,message,Toast.LENGTH_SHORT).show();
                            endPatternSetting();
                            getPatternsApi();
                        } else if (!success) {
                            String message = objectResponse.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                }else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("Patterns:er ","" + response.errorBody());
                    Log.i("Patterns: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endPatternChangeStatusLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Sends the edited text and its part count for the given id. Handling matches
     * deletePatternApiMethod: on "ok" the panel closes and the lists reload; otherwise the panel
     * stays open.
     */
    private void updatePatternApiMethod(String id, String text,int messageNumInt){
        String nek = SharedPreference.printSharedPreference(this,"nek");
        String rnek = SharedPreference.printSharedPreference(this,"rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<ResponseBody> bodyCall = apiInterface.custo_erptrn(nek,rnek,id,text,messageNumInt);
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endPatternChangeStatusLoading();
                if (response.isSuccessful()){
                    try {
                        String jsonData = response.body().string();
                        JSONObject objectResponse = new JSONObject(jsonData);
                        boolean success = objectResponse.getBoolean("ok");
                        if (success) {
                            Log.i("CTS", "A9");
                            String message = objectResponse.getString("message");
                            Toast.makeText(Patterns.this,message,Toast.LENGTH_SHORT).show();
                            endPatternSetting();
                            getPatternsApi();
                        } else if (!success) {
                            String message = objectResponse.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                }else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("Patterns:er ","" + response.errorBody());
                    Log.i("Patterns: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endPatternChangeStatusLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }
    /**
     * Watcher for the create field. Besides clearing the red frame and storing textCount, it shows
     * the counter text from SmsUtils and records kind, which createPatternApiMethod sends.
     */
    private void createPatternSetting() {
        editCreatePattern.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                consCreatePatternText.setBackgroundResource(R.drawable.back_frame_rectangle);
                SmsResultModel smsResultModel = SmsUtils.smsCounterText(s.toString(),null);
                textPatternMessageCharacters.setText(smsResultModel.getText());
                textCount = smsResultModel.getParts();
                kind = smsResultModel.getKind();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Creates a pattern from the text, its part count and the current kind. On "ok" it clears the
     * field, closes the create dialog and reloads. On any failure the dialog stays open and the
     * text is kept.
     */
    private void createPatternApiMethod(String text,int parts){
        String nek = SharedPreference.printSharedPreference(this,"nek");
        String rnek = SharedPreference.printSharedPreference(this,"rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<ResponseBody> bodyCall = apiInterface.custo_crptrn(nek,rnek,text,parts,kind);
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endCreatePatternLoading();
                if (response.isSuccessful()){
                    try {
                        String jsonData = response.body().string();
                        JSONObject objectResponse = new JSONObject(jsonData);
                        boolean success = objectResponse.getBoolean("ok");
                        if (success) {
                            Log.i("CTS", "A9");
                            String message = objectResponse.getString("message");
                            Success(message);
                            // Clearing the field fires the create watcher again, so the counter
                            // text, textCount and kind are recomputed for empty text.
                            editCreatePattern.getText().clear();
                            frameDialogBackViewPatternSetting.setVisibility(View.GONE);
                            consCreatePatternSetting.setVisibility(View.GONE);
                            dialogOn = false;
                            closeKeyboard();
                            getPatternsApi();
                        } else if (!success) {
                            String message = objectResponse.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                }else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ","" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endCreatePatternLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                Log.i("sendCodeApi:er ",""+t.getMessage());
            }
        });
    }

    /**
     * Toast only, without the vibration that Error adds.
     */
    private void Success(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * When dialogOn is set, back closes the create dialog and the edit panel. Otherwise it leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if(dialogOn){
            consCreatePatternSetting.setVisibility(View.GONE);
            closeKeyboard();
            dialogOn = false;
            endPatternSetting();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the soft keyboard using the create field's window token. Every view in the window
     * shares that token, so this works whichever field has focus. Focus is then cleared from the
     * create field only.
     */
    private void closeKeyboard(){
        Log.d("Patterns: ", "closeKeyboard: start");
        if (editCreatePattern != null) {
            // A fresh lookup here; this local variable shadows the imm field set in imports().
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editCreatePattern.getWindowToken(), 0);
            editCreatePattern.clearFocus();
            Log.d("Patterns: ", "closeKeyboard: success");
        }else {
            Log.d("Patterns: ", "closeKeyboard: editText is null");
        }
    }
}
