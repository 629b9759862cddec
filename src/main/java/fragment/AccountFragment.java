/*
 * Builds an account screen that shows message quota figures, links to the app's other activities,
 * switches a foreground service on and off, and logs the user out. onCreateView inflates the
 * layout, binds every view into fields, attaches all listeners and then fills in the quota texts
 * and the circular progress bar from shared preferences. Service state comes from ActivityManager
 * through isMyServiceRunning, which both the long-press switch and onResume use to keep the work
 * status label in step. Logout sends the stored "nek" and "rnek" values through Retrofit and, on
 * success, restarts the app at Splash in a fresh task. All listeners share the view fields, so
 * they only work after imports has run.
 */
package fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import api.ApiClient;

import classes.MyForegroundService;
import classes.RestartApp;
import classes.SharedPreference;

import com.agadimi.loadingdotbar.LoadingDotBarView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import interfaces.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.custo.app.AboutUs;
import www.custo.app.AddPersonnel;
import www.custo.app.BulkMessages;
import www.custo.app.MessageCharge;
import www.custo.app.Messages;
import www.custo.app.NewBulkMessage;
import www.custo.app.Patterns;
import www.custo.app.R;
import www.custo.app.Register;
import www.custo.app.Rules;
import www.custo.app.Splash;
import www.custo.app.SubscriptionActivity2;
import www.custo.app.Support;
import www.custo.app.SystemMessages;

/**
 * A Fragment whose state lives almost entirely in view references bound once per onCreateView, so
 * every field below is null until then and refers to the new hierarchy after each re-creation.
 */
public class AccountFragment extends Fragment {

    /**
     * The root returned by onCreateView; imports looks up every child through it, so it must be
     * assigned before imports is called.
     */
    private View view;

    /**
     * The eight relProfile rows each open one activity; relPower and linearStatusSwitch take turns
     * being visible, forming a two-step power switch.
     */
    private RelativeLayout relProfile1, relProfile2, relProfile3, relProfile4, relProfile5, relProfile6, relProfile7, relProfile8, buySubscriptionBtn, relPower;
    private LinearLayout linearStatusSwitch;
    private TextView textUserName, textAddPersonnel, textNumLeft, textNumRight, textNumMiddle, textMiddleProgress, text_engine_title, textCustoStatus,
            textWorkStatus, textSatusTitle, textActive, textDeActive, textStatus;
    private ImageView imgUserProfileImage, imgCustoStatusDialog, img_system_message, img_custo_status;
    private RelativeLayout relLogOut, relCustoStatus;
    private ConstraintLayout consLogOutDialogRegister, consCustoStatusDialog, mainConsAccountFragment;
    private FrameLayout frameDialogBackViewLogOut, btn_start_Logout, btnCancelLogOut, btnCancelCustoStatus, btn_start_CustoStatus;
    private LoadingDotBarView startLogOut_Loading;
    private TextView textStartLogOut, text_custo_status_left, text_custo_status_right;

    /**
     * Overwritten from the "startService" preference at the start of each custoStatus call before
     * it is read, then written back, so its initial true matters only until that first call.
     */
    private boolean startService = true;

    private CircularProgressBar circularProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the parent leaves the inflated root unattached and its own layout
        // parameters unresolved; the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_account2, null);

        // imports() has to run first, because onClicks() and progressSetting() use the view fields
        // it assigns.
        imports();
        onClicks();
        progressSetting();

        return view;

    }

    /**
     * Shows the quota figures stored in shared preferences: "remain" appears twice (centre of the
     * ring and left number), "total" on the right and "used" in the middle.
     */
    private void progressSetting() {
        String total = SharedPreference.printSharedPreference(getContext(), "total");
        String used = SharedPreference.printSharedPreference(getContext(), "used");
        String remain = SharedPreference.printSharedPreference(getContext(), "remain");
        String name = SharedPreference.printSharedPreference(getContext(), "name");
        // The greeting is the stored name followed by a space and a fixed suffix.
        String user = name + " " + "عزیزم!";

        Log.d("AccountFragment", "progressSetting:  total: " + total);
        Log.d("AccountFragment", "progressSetting:  used: " + used);
        Log.d("AccountFragment", "progressSetting:  remain: " + remain);

        textMiddleProgress.setText(remain);

        textNumRight.setText(total);

        textNumMiddle.setText(used);

        textNumLeft.setText(remain);

        textUserName.setText(user);

        // Each stored figure must parse as a decimal number; a value like "12a" makes
        // Float.valueOf throw NumberFormatException, which escapes onCreateView.
        float usedAmount = Float.valueOf(used);
        float remainAmount = Float.valueOf(remain);
        float totalAmount = Float.valueOf(total);

        // The ring animates to the remaining amount over 1500 ms against a maximum of the total,
        // e.g. total 1000 and remain 250 fill a quarter of the circle.
        circularProgressBar.setProgressWithAnimation(remainAmount, 1500L); // Default duration = 1500ms
// Set Progress Max
        circularProgressBar.setProgressMax(totalAmount);
// Set ProgressBar Color
        circularProgressBar.setProgressBarColor(ContextCompat.getColor(getContext(), R.color.dinoGreen));
// Set background ProgressBar Color
        circularProgressBar.setBackgroundProgressBarColor(ContextCompat.getColor(getContext(), R.color.tusi15));
// Set Width
        circularProgressBar.setProgressBarWidth(9f); // in DP
        // Foreground and background arcs share the same 9 dp width, so the coloured arc sits
        // exactly over the grey track.
        circularProgressBar.setBackgroundProgressBarWidth(9f); // in DP
// Other
        circularProgressBar.setRoundBorder(true);
        // The arc starts at the 180 degree position and grows in the TO_RIGHT direction set on the
        // next line.
        circularProgressBar.setStartAngle(180f);
        circularProgressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT);
    }

    /**
     * Binds each view by id; findViewById returns null for an id not present in fragment_account2,
     * and the first listener set on such a field in onClicks would throw NullPointerException.
     */
    private void imports() {
        relProfile1 = view.findViewById(R.id.relProfile1);
        relProfile2 = view.findViewById(R.id.relProfile2);
        relProfile3 = view.findViewById(R.id.relProfile3);
        relProfile4 = view.findViewById(R.id.relProfile4);
        relProfile5 = view.findViewById(R.id.relProfile5);
        relProfile6 = view.findViewById(R.id.relProfile6);
        relProfile7 = view.findViewById(R.id.relProfile7);
        relProfile8 = view.findViewById(R.id.relProfile8);
        relLogOut = view.findViewById(R.id.relLogOut);
        relPower = view.findViewById(R.id.relPower);
        // The field is bound to the id buyCertificateBtn, so renaming the field or the id has to
        // keep this pair matched.
        buySubscriptionBtn = view.findViewById(R.id.buyCertificateBtn);
        linearStatusSwitch = view.findViewById(R.id.linearStatusSwitcher);
        mainConsAccountFragment = view.findViewById(R.id.mainConsAccountFragment);
        textWorkStatus = view.findViewById(R.id.textWorkStatus);
        textSatusTitle = view.findViewById(R.id.textSatusTitle);
        textActive = view.findViewById(R.id.textActive);
        textDeActive = view.findViewById(R.id.textDeactive);

        textUserName = view.findViewById(R.id.textUserName);
        consLogOutDialogRegister = view.findViewById(R.id.consLogOutDialogRegister);
        frameDialogBackViewLogOut = view.findViewById(R.id.frameDialogBackViewLogOut);
        btn_start_Logout = view.findViewById(R.id.btn_start_Logout);
        btnCancelLogOut = view.findViewById(R.id.btnCancelLogOut);
        startLogOut_Loading = view.findViewById(R.id.startLogOut_Loading);
        textStartLogOut = view.findViewById(R.id.textStartLogOut);
        text_engine_title = view.findViewById(R.id.text_engine_title);
        textCustoStatus = view.findViewById(R.id.textCustoStatus);
        text_custo_status_left = view.findViewById(R.id.text_custo_status_left);
        text_custo_status_right = view.findViewById(R.id.text_custo_status_right);
        imgCustoStatusDialog = view.findViewById(R.id.imgCustoStatusDialog);
        consCustoStatusDialog = view.findViewById(R.id.consCustoStatusDialog);
        img_custo_status = view.findViewById(R.id.img_custo_status);
        imgCustoStatusDialog = view.findViewById(R.id.imgCustoStatusDialog);
        img_system_message = view.findViewById(R.id.img_system_message);
        btnCancelCustoStatus = view.findViewById(R.id.btnCancelCustoStatus);
        btn_start_CustoStatus = view.findViewById(R.id.btn_start_CustoStatus);
        circularProgressBar = view.findViewById(R.id.circularProgressBar);
        textNumLeft = view.findViewById(R.id.textNumLeft);
        textNumMiddle = view.findViewById(R.id.textNumMiddle);
        textNumRight = view.findViewById(R.id.textNumRight);
        textMiddleProgress = view.findViewById(R.id.textMiddleProgress);


        textAddPersonnel = view.findViewById(R.id.textAddPersonnel);
        imgUserProfileImage = view.findViewById(R.id.imgUserProfileImage);
    }

    /**
     * Registers every tap and long-press handler; most rows just start one activity with
     * getContext(), while the power switch, the two dialogs and logout change state on this
     * screen.
     */
    private void onClicks() {

        buySubscriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent subscriptionIntent = new Intent(getContext(), SubscriptionActivity2.class);
                startActivity(subscriptionIntent);
            }
        });

        imgUserProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Register.class);
                // Register is opened with the boolean extra "getUserData" set to true.
                intent.putExtra("getUserData", true);
                startActivity(intent);
            }
        });

        textAddPersonnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddPersonnel.class);
                startActivity(intent);
            }
        });

        img_system_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getContext(), SystemMessages.class);
                startActivity(newIntent);
            }
        });

        // First step of the switch: hides the power row and reveals the active/inactive choice
        // with its title; beginDelayedTransition must run before the visibility changes because it
        // records the starting layout to animate from.
        relPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(mainConsAccountFragment);
                linearStatusSwitch.setVisibility(View.VISIBLE);
                textSatusTitle.setVisibility(View.VISIBLE);
                relPower.setVisibility(View.GONE);
            }
        });

        textActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short tap only shows a hint toast; the actual change happens in the long-press
                // handler below.
                Toast.makeText(getContext(), "برای اعمال تغییرات به مدت چند ثانیه نگهدارید", Toast.LENGTH_SHORT).show();
            }
        });
        textActive.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Starts the service only when ActivityManager does not already list it, and
                // updates the label only in that branch; if it is already running, the label keeps
                // whatever updateServiceStatusUI last set.
                if (!isMyServiceRunning(MyForegroundService.class)) {
                    Intent serviceIntent = new Intent(requireContext(), MyForegroundService.class);
                    // The service is started with the boolean extra "Service" set to true;
                    // startForegroundService exists on Context only from API 26.
                    serviceIntent.putExtra("Service", true);
                    requireContext().startForegroundService(serviceIntent);
                    textWorkStatus.setText("فعال");
                    textWorkStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.dinoGreen));
                }

                // Closes the switch again, returning to the single power row with the same
                // animated transition.
                TransitionManager.beginDelayedTransition(mainConsAccountFragment);
                linearStatusSwitch.setVisibility(View.GONE);
                textSatusTitle.setVisibility(View.GONE);
                relPower.setVisibility(View.VISIBLE);
                return false;
            }
        });

        textDeActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "برای اعمال تغییرات به مدت چند ثانیه نگهدارید", Toast.LENGTH_SHORT).show();
            }
        });
        textDeActive.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stops the service only when it is listed as running, but the label is set to the
                // inactive text either way.
                if (isMyServiceRunning(MyForegroundService.class)) {
                    Intent serviceIntent = new Intent(requireContext(), MyForegroundService.class);
                    serviceIntent.putExtra("Service", false);
                    requireContext().stopService(serviceIntent);
                }
                textWorkStatus.setText("غیرفعال");
                textWorkStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainColor));

                TransitionManager.beginDelayedTransition(mainConsAccountFragment);
                linearStatusSwitch.setVisibility(View.GONE);
                textSatusTitle.setVisibility(View.GONE);
                relPower.setVisibility(View.VISIBLE);
                return false;
            }
        });


        // Go To Bulk Message Dino
        relProfile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BulkMessages.class);
                startActivity(intent);
            }
        });

        // Go To Messages
        relProfile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Messages.class);
                startActivity(intent);
            }
        });

        // Go To New Bulk Message
        relProfile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewBulkMessage.class);
                // NewBulkMessage is started with both "bulk" and "update" set to false.
                intent.putExtra("bulk", false);
                intent.putExtra("update", false);
                startActivity(intent);
            }
        });

        // Go To Support Dino
        relProfile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Support.class);
                startActivity(intent);
            }
        });

        // Go To Rules Dino
        relProfile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Rules.class);
                startActivity(intent);

            }
        });

        // Go To About Dino
        relProfile6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AboutUs.class);
                startActivity(intent);

            }
        });

        // Go To Patterns Dino
        relProfile7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Patterns.class);
                // Patterns is opened with "canUse" set to false.
                intent.putExtra("canUse", false);
                startActivity(intent);

            }
        });

        // Go To Message Charge Dino
        relProfile8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MessageCharge.class);
                startActivity(intent);

            }
        });


        // Log out Rel
        relLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the logout dialog over the shared backdrop frameDialogBackViewLogOut; the
                // same backdrop also sits behind the custo status dialog.
                frameDialogBackViewLogOut.setVisibility(View.VISIBLE);
                consLogOutDialogRegister.setVisibility(View.VISIBLE);
            }
        });


        // Tapping the backdrop hides it and both dialogs, since it cannot tell which one is open.
        frameDialogBackViewLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameDialogBackViewLogOut.setVisibility(View.GONE);
                consLogOutDialogRegister.setVisibility(View.GONE);
                consCustoStatusDialog.setVisibility(View.GONE);
            }
        });

        btnCancelLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameDialogBackViewLogOut.setVisibility(View.GONE);
                consLogOutDialogRegister.setVisibility(View.GONE);
            }
        });

        btnCancelCustoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameDialogBackViewLogOut.setVisibility(View.GONE);
                consCustoStatusDialog.setVisibility(View.GONE);
            }
        });

        // Runs custoStatus, which toggles the service from the stored preference, then closes the
        // dialog and backdrop.
        btn_start_CustoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custoStatus();

                frameDialogBackViewLogOut.setVisibility(View.GONE);
                consCustoStatusDialog.setVisibility(View.GONE);
            }
        });

        btn_start_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading animation replaces the button text before the request is queued;
                // both callbacks call endLogOutLoading to reverse it, unless the fragment is no
                // longer added.
                startLogOutLoading();
                LogOutApi();
            }
        });

    }

    /**
     * Sets the work status label from the "startService2" preference: true gives the active text
     * in green, false the inactive text in mainColor; the two branches cover every boolean value.
     */
    private void engineCheck() {

        boolean startService = SharedPreference.printSharedPreferenceBoolean(getContext(), "startService2");

        if (startService) {
            textWorkStatus.setText("فعال");
            textWorkStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.dinoGreen));
        } else if (!startService) {
            textWorkStatus.setText("غیرفعال");
            textWorkStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.mainColor));
        }


    }

    /**
     * Sends the stored "nek" and "rnek" values as the two arguments of custo_lgt; enqueue runs the
     * call in the background and Retrofit delivers the callbacks on the Android main thread, so
     * they may touch views directly.
     */
    private void LogOutApi() {

        String nek = SharedPreference.printSharedPreference(getContext(), "nek");
        String remember = SharedPreference.printSharedPreference(getContext(), "rnek");
        ApiClient
                .getClient()
                .create(ApiInterface.class)
                .custo_lgt(nek, remember)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A reply that arrives after the page is gone has no context to act on.
                        if (!isAdded()) return;
                        endLogOutLoading();
                        if (response.isSuccessful()) {
                            try {
                                // The body stream can be read only once, so it is turned into a
                                // string a single time and reused for parsing and logging; a
                                // missing "ok" or "status" key throws JSONException, caught below
                                // and shown as a toast.
                                String body = response.body().string();
                                JSONObject jsonObject = new JSONObject(body);
                                boolean ok = jsonObject.getBoolean("ok");
                                int status = jsonObject.getInt("status");
                                Log.i("z: ", body);
                                // On success only "rnek" is removed from preferences while "nek"
                                // stays; Splash is started with NEW_TASK and CLEAR_TASK so the old
                                // back stack is dropped, then the host is finished, which assumes
                                // the fragment's context is an Activity.
                                if (ok) {
                                    String message = jsonObject.getString("message");
                                    SharedPreference.removeSharedPreferences(getContext(), "rnek");
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getContext(), Splash.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    getContext().startActivity(intent);
                                    ((Activity) getContext()).finish();
                                } else if (!ok) {
                                    String message = jsonObject.getString("message");
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    // A rejected logout whose status equals the statusForbidden
                                    // integer resource triggers RestartApp; any other rejected
                                    // status only shows the server message.
                                    if (status == getActivity().getResources().getInteger(R.integer.statusForbidden)) {
                                        new RestartApp().RestartingApp(getContext());
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any non-2xx reply logs both bodies and shows the same generic error
                            // toast as a network failure.
                            Log.i("lgn: ", "" + response.errorBody());
                            Log.i("lgn2: ", "" + response.body());
                            Toast.makeText(getContext(), "مشکلی در دریافت اطلاعات بوجود آمده است", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached when no HTTP reply arrives at all, such as a network error; the
                        // isAdded check guards getContext() against a detached fragment.
                        if (!isAdded()) return;
                        endLogOutLoading();
                        Toast.makeText(getContext(), "مشکلی در دریافت اطلاعات بوجود آمده است", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the button keeps its size while the
     * dots animate in its place.
     */
    private void startLogOutLoading() {
        textStartLogOut.setVisibility(View.INVISIBLE);
        startLogOut_Loading.start();
        startLogOut_Loading.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses startLogOutLoading in the opposite order: dots hidden and ended, then the label
     * shown again.
     */
    private void endLogOutLoading() {
        startLogOut_Loading.setVisibility(View.INVISIBLE);
        startLogOut_Loading.end(true);
        textStartLogOut.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches an empty arguments Bundle; no argument is read anywhere in this class.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void checkCustoStatus() {

    }

    /**
     * Chooses from the "startService" preference: true starts the service, stores false and shows
     * the active label; false sends a start command carrying "Service" false, stores false again
     * and shows the inactive label. For example, stored true leads to a start and stored false,
     * after which every later call takes the second branch.
     */
    private void custoStatus() {

        Intent serviceIntent = new Intent(getContext(), MyForegroundService.class);
        startService = SharedPreference.printSharedPreferenceBoolean(getContext(), "startService");
        if (startService) {
            getContext().startForegroundService(serviceIntent);
            foregroundServiceRunning();
            startService = false;
            SharedPreference.savedInSharedPreferenceBoolean(getContext(),
                    "startService",
                    startService);

            textWorkStatus.setText("فعال");
            textWorkStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.dinoGreen));

        } else {
            // The off request travels as a foreground start command with the extra, so it reaches
            // the service's command handling instead of going through stopService.
            serviceIntent.putExtra("Service", false);
            getContext().startForegroundService(serviceIntent);
            textWorkStatus.setText("غیرفعال");
            textWorkStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.mainColor));
            SharedPreference.savedInSharedPreferenceBoolean(getContext(),
                    "startService",
                    startService);

        }

    }

    /**
     * Same check as isMyServiceRunning but fixed to MyForegroundService and using getContext();
     * since API 26 getRunningServices still returns the caller's own services, which is all this
     * comparison needs.
     */
    public boolean foregroundServiceRunning() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyForegroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Refreshes the label on every resume, so it reflects the real service state after returning
     * from another activity or after the service stopped elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check if the service is running and update the UI
        updateServiceStatusUI();

    }

    /**
     * Uses requireContext, which throws IllegalStateException when detached; onResume runs only
     * while the fragment is attached.
     */
    private void updateServiceStatusUI() {
        // Check if the ForegroundService is running
        boolean isServiceRunning = isMyServiceRunning(MyForegroundService.class);

        // Update the textWorkStatus based on the service status
        if (isServiceRunning) {
            textWorkStatus.setText("فعال");
            textWorkStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.dinoGreen));
        } else {
            textWorkStatus.setText("غیرفعال");
            textWorkStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainColor));
        }
    }

    /**
     * Matches by fully qualified class name against each running service and returns at the first
     * hit; Integer.MAX_VALUE keeps the list from being cut short before the service is found.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
