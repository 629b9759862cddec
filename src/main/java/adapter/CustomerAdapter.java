/*
 * Shows customers in a RecyclerView, one row per CustomerModel, with phone, full name and
 * description. onBindViewHolder cleans the name parts and the description before writing them to
 * the row's text views. getItemCount treats a null list as empty.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.CustomerModel;

import www.custo.app.R;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {

    private Context context;
    private List<CustomerModel> customerModels;
    private String TAG = "CustomerAdapter";
    public CustomerAdapter(Context context, List<CustomerModel> customerModels) {
        this.context = context;
        this.customerModels = customerModels;
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customers,parent,false);
        return new CustomerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        CustomerModel customerModel = customerModels.get(position);
        holder.userPhoneText.setText(customerModel.getPhone());
        String name = customerModel.getName();
        String lastname = customerModel.getLastname();
        String description = customerModel.getDescription();
        // A null, empty or literal "false" first or last name is blanked. So "Ali" with lastname
        // "false" shows as "Ali ", and two missing parts give a single space.
        if (name == null || name.length() == 0 || name.equals("false")) {
            name = "";
        }
        if (lastname == null || lastname.length() == 0 || lastname.equals("false")) {
            lastname = "";
        }
        // Only the exact string "false" is replaced, by a placeholder meaning no description; a
        // null or empty description goes to setText unchanged.
        if (description != null && description.length() > 0 && description.equals("false")) {
            description = "توضیحی نیست!";
        }
        // Debug log of the cleaned name parts for each bound row.
        Log.d(TAG, "onBindViewHolder: "+
                "userName:"+name+"  "
                +"userLastName:"+lastname
        );
        holder.userNameText.setText(name+" "+lastname);
        holder.userShoobeText.setText(description);
    }

    @Override
    public int getItemCount() {
        return customerModels!=null?customerModels.size():0;
    }
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameText;
        private TextView userPhoneText;
        private TextView userShoobeText;
        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.userNameText);
            userPhoneText = itemView.findViewById(R.id.userPhoneText);
            userShoobeText = itemView.findViewById(R.id.userShoobeText);
        }
    }
}
