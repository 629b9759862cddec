package contacts;

import api.ApiClient;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the selected contacts to the server as customers, one custo_chc request after another,
 * the way the add-customer dialog of the services page does (phone, name, isSaved false).
 * userNumber and userId are the stored "nek" and "rnek", sent as the inek and rnek headers.
 * Retrofit answers on the main thread, so both callbacks arrive there.
 */
public class ContactSyncClient {

    public interface Callback {
        void onSuccess(String responseBody);

        void onError(String message);
    }

    public void sync(List<Contact> selected, String userNumber, String userId, Callback cb) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        send(apiService, selected, 0, 0, null, userNumber, userId, cb);
    }

    /**
     * Sends contact index; saved counts the contacts the server holds as customers, lastError is
     * the server's latest refusal.
     */
    private void send(ApiInterface apiService, List<Contact> selected, int index, int saved, String lastError,
                      String userNumber, String userId, Callback cb) {
        if (index == selected.size()) {
            if (saved == 0 && lastError != null) {
                cb.onError(lastError);
            } else {
                cb.onSuccess("ذخیره شده: " + saved + " از " + selected.size());
            }
            return;
        }
        Contact contact = selected.get(index);
        Call<ResponseBody> call = apiService.custo_chc(userNumber, userId, contact.phone, contact.name, false);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    cb.onError("مشکلی در دریافت اطلاعات بوجود آمده است");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getBoolean("ok") && jsonObject.optBoolean("isSaved")) {
                        send(apiService, selected, index + 1, saved + 1, lastError, userNumber, userId, cb);
                    } else {
                        send(apiService, selected, index + 1, saved, jsonObject.optString("message", lastError),
                                userNumber, userId, cb);
                    }
                } catch (IOException | JSONException e) {
                    cb.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cb.onError(t.getMessage());
            }
        });
    }
}
