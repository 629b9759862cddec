/*
 * Lets the user write a support message and send it to the server, and opens the inbox of earlier
 * messages. onCreate sets up the window, binds the views in imports(), then attaches the text
 * watcher and the click listeners. Views must be bound first because both later steps use those
 * fields. Tapping the send button runs fieldsCheck, which either marks the input frame as an error
 * or swaps the button label for the dot loader and calls createCommentApi. That call sends two
 * stored preference values and the trimmed text through Retrofit; on success it shows the server
 * message and closes the screen.
 */
package www.custo.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Support extends AppCompatActivity {
    /**
     * createCommentEditBackRel is the frame around the input; its background switches between the
     * normal drawable and the error drawable.
     */
    private RelativeLayout createCommentBtn, createCommentEditBackRel;
    private LoadingDotBarView createCommentLoading;
    private TextView textCreateCommentBtn;
    private EditText commentEdit;
    private ImageView imgInbox;


    /**
     * Holds the trimmed text from the latest send attempt; createCommentApi receives it as a
     * parameter rather than reading this field.
     */
    private String commentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_support);
        // With edge-to-edge enabled above, the root view is padded by the system bar insets so
        // content is not drawn under the status or navigation bar; the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        // The status bar colour only takes effect when the window draws system bar backgrounds, so
        // the flag is added before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        // Order matters: imports() fills the view fields that commentEditTextSetting and onClicks
        // dereference.
        imports();
        commentEditTextSetting();
        onClicks();
    }

    private void imports() {
        createCommentBtn = findViewById(R.id.num_lyt_2);
        createCommentEditBackRel = findViewById(R.id.num_lyt_0);
        createCommentLoading = findViewById(R.id.create_comment_Loading);
        commentEdit = findViewById(R.id.commentEdit);
        textCreateCommentBtn = findViewById(R.id.textCreateCommentBtn);
        imgInbox = findViewById(R.id.imgInbox);
    }

    private void commentEditTextSetting() {
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit restores the normal frame, clearing the error frame that fieldsCheck
                // set, as soon as the user types again.
                createCommentEditBackRel.setBackgroundResource(R.drawable.back_frame_rectangle);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void onClicks() {
        createCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation and sending start from this tap.
                fieldsCheck();
            }
        });

        imgInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of previously sent support messages; this screen stays on the
                // back stack.
                Intent i = new Intent(Support.this, SupportInbox.class);
                startActivity(i);
            }
        });
    }

    private void fieldsCheck() {
        // trim() means text made only of spaces counts as empty, and the length test applies to
        // the trimmed text. For example, "  hello  " trims to 5 characters and gets the same error
        // toast and error frame as empty input, because every text shorter than 10 characters is
        // rejected.
        commentString = commentEdit.getText().toString().trim();
        if (commentString == null) {
            Error("متن پیام را بنویسید");
            createCommentEditBackRel.setBackgroundResource(R.drawable.back_edit_text_err);
        } else if (commentString.isEmpty()) {
            Error("متن پیام را بنویسید");
            createCommentEditBackRel.setBackgroundResource(R.drawable.back_edit_text_err);
        } else if (commentString.length() < 10) {
            Error("متن پیام را بنویسید");
            createCommentEditBackRel.setBackgroundResource(R.drawable.back_edit_text_err);
        }
        else {
            // The loader starts before the request is enqueued so the button label is hidden
            // during the round trip; both callbacks call endCreateCommentLoading to restore it.
            startCreateCommentLoading();
            createCommentApi(commentString);
        }
    }

    private void createCommentApi(String commentString) {
        // Both stored values are read on every send and passed to the call together with the
        // message text.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.custo_sprt(nek,rnek,commentString);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be updated inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader ends before the outcome is examined, so every response path leaves
                // the button label visible again.
                endCreateCommentLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body is expected to be JSON with a boolean "ok" and a string
                        // "message". A missing key or a body that is not JSON throws
                        // JSONException, whose message is shown as a toast.
                        String jsonResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");
                            String message = jsonObject.getString("message");
                            Success(message);
                            // The screen closes only when the server reports ok. When ok is false,
                            // the typed text stays in the field.
                            Support.this.finish();
                        }else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx HTTP status shows a fixed error toast, and the error body object
                    // is logged.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", response.errorBody() + "");
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure shows the same fixed toast as an unsuccessful
                // status.
                endCreateCommentLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                Log.i("sendCodeApi:er ", t.getMessage() + "");
            }
        });
    }

    private void Error(String text) {
        // Shows the text as a short toast and passes 500 to the Vibration helper. It is used for
        // validation, server and parse errors alike.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void Success(String text) {
        // Unlike Error, a success toast does not vibrate.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void startCreateCommentLoading() {
        // Hides the button label and shows the animated dot bar in its place;
        // endCreateCommentLoading reverses these steps.
        textCreateCommentBtn.setVisibility(View.GONE);
        createCommentLoading.start();
        createCommentLoading.setVisibility(View.VISIBLE);
    }

    private void endCreateCommentLoading() {
        // Stops the dot animation before hiding it, then brings the button label back.
        createCommentLoading.end(true);
        createCommentLoading.setVisibility(View.GONE);
        textCreateCommentBtn.setVisibility(View.VISIBLE);
    }
}
