/*
 * Lists customers in a RecyclerView as full name and phone. A tapped row's position and
 * CustomerModel go to a ClickListener held in a static field, so the listener last set on any
 * instance serves all of them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.CustomerModel;

import www.custo.app.R;

public class MyCustomersAdapter extends RecyclerView.Adapter<MyCustomersAdapter.MyCustomersViewHolder> {
    private final Context context;
    private final List<CustomerModel> customerModels;
    /**
     * Must be set before the first tap, because onClick calls it without a null check.
     */
    public static ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View v, CustomerModel customerModel);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        MyCustomersAdapter.clickListener = clickListener;
    }

    public MyCustomersAdapter(Context context, List<CustomerModel> customerModels) {
        this.context = context;
        this.customerModels = customerModels;
    }

    @NonNull
    @Override
    public MyCustomersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customers, parent, false);
        return new MyCustomersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCustomersViewHolder holder, int position) {
        CustomerModel customerModel = customerModels.get(position);

        // Joins first and last name with one space; a null part appears as "null" through string
        // concatenation.
        String name = customerModel.getName() + " " + customerModel.getLastname();

        holder.customerName.setText(name);
        holder.customerPhone.setText(customerModel.getPhone());

        holder.rel_customer_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so it tracks list changes made
                // since binding. It is -1 (NO_POSITION) if the row is being removed.
                clickListener.onItemClick(holder.getAdapterPosition(), v, customerModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is never reached with it.
        return customerModels != null ? customerModels.size() : 0;
    }

    public class MyCustomersViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rel_customer_item;
        private TextView customerName, customerPhone;

        public MyCustomersViewHolder(@NonNull View itemView) {
            super(itemView);

            rel_customer_item = itemView.findViewById(R.id.rel_customer_item);
            customerName = itemView.findViewById(R.id.userNameText);
            customerPhone = itemView.findViewById(R.id.userPhoneText);
        }
    }
}
