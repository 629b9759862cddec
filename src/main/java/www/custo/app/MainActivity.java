/*
 * Adds a customer from four text fields, of which edit2 must hold an 11-character number starting
 * with 09. A tap on relBtn runs getUsersData, which validates edit2, turns blank fields into
 * "false" and passes all four to createUser. createUser swaps the button label for loading dots
 * and sends the fields with the stored nek and rnek preferences through custocreate. On the
 * response it restores the button, clears the fields when ok is true, or shows the server message
 * and restarts the app when the status equals statusForbidden. relCustomerBtn opens MyCustomers.
 */
package www.custo.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.RestartApp;
import classes.SharedPreference;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity {
    final int sdk = Build.VERSION.SDK_INT;

    private EditText edit0, edit1, edit2, edit3;
    private RelativeLayout relCustomerBtn, relBtn, rightShoobeRel, leftShoobeRel;
    private TextView rightShoobeText, leftShoobeText, create_user_btn_text;
    private String phoneStr;
    private LoadingDotBarView create_user_Loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView( R.layout.activity_main_2 );
        // The root is padded by the system-bar insets because EdgeToEdge lets content draw under
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener( findViewById( R.id.mainAcMainCons ), (v, insets) -> {
            Insets systemBars = insets.getInsets( WindowInsetsCompat.Type.systemBars() );
            v.setPadding( systemBars.left, systemBars.top, systemBars.right, systemBars.bottom );
            return insets;
        } );
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();

        // let the window draw the status bar background
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor( getResources().getColor(R.color.logo_germez) );
        // imports binds the views that onClicks then attaches listeners to, so it must come first.
        imports();
        onClicks();
    }

    private void imports() {
        relCustomerBtn = findViewById(R.id.relCustomerBtn);
        relBtn = findViewById(R.id.relBtn);
        rightShoobeRel = findViewById(R.id.rightShoobeRel);
        leftShoobeRel = findViewById(R.id.leftShoobeRel);
        edit0 = findViewById(R.id.edit0);
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        create_user_btn_text = findViewById(R.id.create_user_btn_text);
        rightShoobeText = findViewById(R.id.rightShoobeText);
        leftShoobeText = findViewById(R.id.leftShoobeText);
        create_user_Loading = findViewById(R.id.create_user_Loading);
    }

    private void onClicks() {
        relCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyCustomers.class);
                startActivity(intent);
            }
        });
        relBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUsersData();
            }
        });
    }

    /**
     * All four fields are trimmed before checking, and only edit2 is validated. For example,
     * "09123456789" passes, while "9123456789" (10 characters) fails the length check with a toast
     * and nothing is sent.
     */
    private void getUsersData() {
        String edit0Text, edit1Text, edit2Text, edit3Text;
        edit0Text = edit0.getText().toString().trim();
        edit1Text = edit1.getText().toString().trim();
        edit2Text = edit2.getText().toString().trim();
        edit3Text = edit3.getText().toString().trim();
        //edit2 check
        if (edit2Text.isEmpty()) {
            Toast.makeText( this, "شماره موبایلتون رو ننوشتید", Toast.LENGTH_SHORT ).show();
            return;
        } else if (edit2Text.length() < 11) {
            Toast.makeText( this, "شماره موبایلتون صحیح نمی باشد", Toast.LENGTH_SHORT ).show();
            return;
        } else if (edit2Text.length() > 11) {
            Toast.makeText( this, "شماره موبایلتون صحیح نمی باشد", Toast.LENGTH_SHORT ).show();
            return;
        } else if (!edit2Text.startsWith( "09" )) {
            Toast.makeText( this, "شماره موبایلتون صحیح نمی باشد", Toast.LENGTH_SHORT ).show();
            return;
        }

        // empty fields are sent as "false"
        if (edit0Text.length() > 0 && edit0Text != null) {
            edit0Text = edit0.getText().toString().trim();
        }
        else {
            edit0Text = "false";
        }
        if (edit1Text.length() > 0 && edit1Text != null) {
            edit1Text = edit1.getText().toString().trim();
        }
        else {
            edit1Text = "false";
        }
        if (edit2Text.length() > 0 && edit2Text != null) {
            edit2Text = edit2.getText().toString().trim();
        }
        else {
            edit2Text = "false";
        }
        if (edit3Text.length() > 0 && edit3Text != null) {
            edit3Text = edit3.getText().toString().trim();
        }
        else {
            edit3Text = "false";
        }

        // Only the first three values are logged; edit3 is left out.
        Log.i( "getUsersData: ","edit0" + edit0Text + "//" + "edit1" + edit1Text + "//" + "edit2" + edit2Text );

        //create user

        createUser (edit0Text, edit1Text, edit2Text, edit3Text);
    }
    /**
     * The parameters are passed to custocreate in the same order, after nek and rnek.
     */
    private void createUser(String userName, String userLastName, String userPhone, String desc) {
        startLoading();
        Log.i( "createUser: ","userName" + userName + "//" + "userLastName" + userLastName + "//" + "userPhone" + userPhone );
        String nek = SharedPreference.printSharedPreference( this, "nek" );
        String rnek = SharedPreference.printSharedPreference( this, "rnek" );
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create( ApiInterface.class);
        Call<ResponseBody> call = apiInterface.custocreate( nek, rnek, userName, userLastName, userPhone ,desc
        );
        call.enqueue( new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i( "onResponse: ", response + "" );
                // The button is restored before parsing, so it recovers even if the body cannot be
                // read or parsed.
                endLoading();
                if (response.isSuccessful()) {
                    Log.i( "onResponse1: ", response.isSuccessful() + " " );
                    try {
                        String sv = response.body().string();
                        JSONObject object = new JSONObject( sv );
                        //response condition
                        boolean responseOk = object.getBoolean( "ok" );
                        // "status" is read before the ok branch, so a body without it throws
                        // JSONException even when ok is true; the fields are then not cleared and
                        // the exception text is toasted.
                        int status = object.getInt( "status" );
                        if (responseOk) {
                            // SUCCESS
                            clearEditTexts();
                            //define response strings
                            String message = object.getString( "message" );
                            Toast.makeText( MainActivity.this, message, Toast.LENGTH_SHORT ).show();
                        } else if (!responseOk) {
                            //define response strings
                            String message = object.getString( "message" );
                            Toast.makeText( MainActivity.this, message, Toast.LENGTH_SHORT ).show();
                            // Only an ok-false reply whose status equals the statusForbidden
                            // integer resource restarts the app; other ok-false replies just show
                            // the message.
                            if (status == getResources().getInteger( R.integer.statusForbidden )) {
                                new RestartApp().RestartingApp( MainActivity.this );
                            }
                        }
                    } catch (IOException | JSONException e) {
                        Toast.makeText( MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT ).show();
                    }
                } else {
                    // A non-2xx response toasts and logs the error body's string form.
                    Toast.makeText( MainActivity.this, response.errorBody() + "", Toast.LENGTH_SHORT ).show();
                    Log.i( "onResponse2: ", response.errorBody() + " " );
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure also restores the button before its message is
                // shown.
                endLoading();
                Toast.makeText( MainActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    //LOADING BUTTON
    private void startLoading() {
        // Hides the label behind the running dots; endLoading reverses the three steps.
        create_user_btn_text.setAlpha(0);
        create_user_Loading.setAlpha(1);
        create_user_Loading.start();
    }
    private void endLoading() {
        create_user_Loading.setAlpha(0);
        create_user_Loading.end(true);
        create_user_btn_text.setAlpha(1);
    }
    /**
     * Clears each field's Editable in place, called only after an ok-true reply.
     */
    private void clearEditTexts() {
        edit0.getText().clear();
        edit1.getText().clear();
        edit2.getText().clear();
        edit3.getText().clear();
    }
    private void pEditTextSetting()
    {
    }
}
