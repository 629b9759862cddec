/*
 * Lists customers from the custogc call in a vertical RecyclerView. onCreateView inflates the
 * layout, binds views through imports and wires the add button. onResume then shows the dot loader
 * and starts the request, so each return to the screen reloads the list. The asynchronous reply
 * hides the loader and either builds a fresh MyCustomersAdapter from the data array or reports an
 * error with a toast and a vibration.
 */
package fragment;

import adapter.MyCustomersAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;

import model.CustomerModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.custo.app.CustomerProfile;
import www.custo.app.MainActivity;
import www.custo.app.R;

/**
 * The account's customers (custogc). A row opens CustomerProfile with extra "ci", the add button
 * opens MainActivity. The list is fetched in every onResume, because the profile closes itself
 * after a delete or an edit. A page of MotherActivity and the whole of MyCustomers.
 */
public class CustomerFragment extends Fragment {

    /**
     * Root view from onCreateView; imports looks up the child views inside it, so it must be set
     * first.
     */
    private View view;
    private RecyclerView customerRecycler;
    private LoadingDotBarView customerLoading;
    private TextView noDataTextCustomerFrag;
    private RelativeLayout relAddCustomer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_customer, container, false);
        // Must run before the views below are touched, because it fills the four view fields from
        // view.
        imports();
        customerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        relAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MainActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is shown before the call so the callbacks, which both end it, have something
        // to hide.
        startLoading();
        getCustomersApi();
    }

    private void imports() {
        customerRecycler = view.findViewById(R.id.customerRecycler);
        customerLoading = view.findViewById(R.id.customerLoading);
        noDataTextCustomerFrag = view.findViewById(R.id.noDataTextCustomerFrag);
        relAddCustomer = view.findViewById(R.id.relAddCustomer);
    }

    private void getCustomersApi() {
        // Both values are read from shared preferences on each load and passed unchanged as the
        // two request arguments.
        String nek = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnek = SharedPreference.printSharedPreference(getContext(), "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.custogc(nek, rnek);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be changed inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The reply may come after the fragment has left its activity.
                if (!isAdded()) return;
                // Hidden before any branch, so the loader goes away on success, on a server error
                // and on a parse error alike.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once. A reply that is not a JSON object, or that lacks
                        // ok, goes to the catch below.
                        JSONObject jsonObject2 = new JSONObject(response.body().string());
                        boolean ok = jsonObject2.getBoolean("ok");
                        if (ok) {
                            JSONArray jsonArray = jsonObject2.getJSONArray("data");
                            ArrayList<CustomerModel> customerModels = new ArrayList<>();
                            // Every item needs id, name, last_name, phone_number and description;
                            // one missing key throws, drops the whole list and shows the exception
                            // text. An empty data array skips the loop and yields an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                customerModels.add(new CustomerModel(item.getString("id"), item.getString("name"),
                                        item.getString("last_name"), item.getString("phone_number"),
                                        item.getString("description"), ""));
                            }
                            // With no customers the message shows, and the empty adapter below is
                            // still set, which clears rows left from an earlier load.
                            noDataTextCustomerFrag.setVisibility(customerModels.isEmpty() ? View.VISIBLE : View.GONE);
                            MyCustomersAdapter myCustomersAdapter = new MyCustomersAdapter(getContext(), customerModels);
                            // The adapter's listener is static and shared with other screens, so it is set
                            // again on every load.
                            myCustomersAdapter.setOnItemClickListener(new MyCustomersAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v, CustomerModel customerModel) {
                                    Intent intent = new Intent(getContext(), CustomerProfile.class);
                                    intent.putExtra("ci", customerModel.getId());
                                    startActivity(intent);
                                }
                            });
                            customerRecycler.setAdapter(myCustomersAdapter);
                        } else {
                            // ok false: the server's message text is shown as it is.
                            Error(jsonObject2.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        // The appended "" turns a null exception message into the text null for
                        // the log call.
                        Error(e.getMessage());
                        Log.i("getCustomersApi: e ", e.getMessage() + "");
                    }
                } else {
                    // Non-2xx status: the body is not read and a fixed message is shown.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Network or request failure; guarded like onResponse because the fragment may
                // already be detached.
                if (!isAdded()) return;
                endLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Shows the text as a short toast and calls Vibration.startVibration with 500.
     */
    private void Error(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(getContext(), 500);
    }

    private void startLoading() {
        customerLoading.setVisibility(View.VISIBLE);
        customerLoading.start();
    }

    private void endLoading() {
        customerLoading.setVisibility(View.GONE);
        customerLoading.end(true);
    }

    /**
     * The argument bundle is empty; the fragment takes no parameters and gets everything it needs
     * in onResume.
     */
    public static CustomerFragment newInstance() {
        Bundle args = new Bundle();
        CustomerFragment fragment = new CustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
