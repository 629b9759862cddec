/*
 * Shows a customer's service appointments as rows, with an optional trailing "view all" row that
 * opens CustomerDatas. When showFooter is set, getItemCount adds one row, and getItemViewType
 * gives the footer type to the position equal to the list size. All other positions bind the model
 * at that index. Both row types inflate the same transaction layout: item rows show service name,
 * date and time range in fixed colors, while the footer hides two text views and uses the third as
 * its label.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.CustomerServiceCalendarModel;

import www.custo.app.CustomerDatas;
import www.custo.app.R;

public class CustomerCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Customer id forwarded as the "customerId" extra when the footer opens CustomerDatas.
     */
    private final String ci;
    private final Context context;
    /**
     * Fixed at construction; decides both whether getItemCount adds a row and whether
     * getItemViewType can return TYPE_FOOTER.
     */
    private final boolean showFooter;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private final List<CustomerServiceCalendarModel> customerServiceCalendarModelList;

    public CustomerCalendarAdapter(Context context, List<CustomerServiceCalendarModel> customerServiceCalendarModelList,
                                   String ci, boolean showFooter) {
        this.context = context;
        this.customerServiceCalendarModelList = customerServiceCalendarModelList;
        this.ci = ci;
        this.showFooter = showFooter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same layout for both types, but the distinct view types keep footers and items in
        // separate recycling pools, so views hidden in a footer never show up hidden in an item
        // row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
        return new CustomerServiceCalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            //Footer view
            FooterViewHolder footerView = (FooterViewHolder) holder;
            // The hour view carries a label meaning "view all"; on tap, CustomerDatas receives
            // kind 2 and the customer id.
            footerView.textServiceHour.setText("مشاهده همه");
            footerView.textServiceName.setVisibility(View.GONE);
            footerView.textServiceDate.setVisibility(View.GONE);
            footerView.relTransaction.setOnClickListener(view -> {
                Intent intent = new Intent(context, CustomerDatas.class);
                intent.putExtra("kind", 2);
                intent.putExtra("customerId", ci);
                context.startActivity(intent);
            });
        } else if (holder instanceof CustomerServiceCalendarViewHolder) {
            CustomerServiceCalendarViewHolder customerServiceCalendarViewHolder = (CustomerServiceCalendarViewHolder) holder;
            // Item positions run from 0 to size minus 1, so get(position) stays in range; the
            // footer position is handled in the branch above.
            CustomerServiceCalendarModel customerServiceCalendarModel = customerServiceCalendarModelList.get(position);
            customerServiceCalendarViewHolder.textServiceName.setText(customerServiceCalendarModel.getServiceName());
            customerServiceCalendarViewHolder.textServiceDate.setText(customerServiceCalendarModel.getDate());

            customerServiceCalendarViewHolder.textServiceHour.setText(customerServiceCalendarModel.getStart_time() +
                    " ~ " + customerServiceCalendarModel.getFinish_time());
            // Colors are set on every bind, so a recycled item row always shows R.color.mainColor
            // for the name and R.color.tusi40 for date and time.
            customerServiceCalendarViewHolder.textServiceName.setTextColor(ContextCompat.getColor(context, R.color.mainColor));
            customerServiceCalendarViewHolder.textServiceDate.setTextColor(ContextCompat.getColor(context, R.color.tusi40));
            customerServiceCalendarViewHolder.textServiceHour.setTextColor(ContextCompat.getColor(context, R.color.tusi40));
        }
    }

    /**
     * With showFooter true and 3 appointments, getItemCount is 4 and only position 3 is the
     * footer; with showFooter false, no position matches.
     */
    @Override
    public int getItemViewType(int position) {
        // If showFooter is true and this is the last position, return TYPE_FOOTER
        if (showFooter && customerServiceCalendarModelList!=null && position == customerServiceCalendarModelList.size()) {
            return TYPE_FOOTER;
        }
        // Otherwise, it's a regular item
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Return the size of the list plus one if showFooter is true
        if (customerServiceCalendarModelList == null) {
            // A null list yields no rows at all, footer included, even when showFooter is true.
            return 0;
        } else {
            return showFooter ? customerServiceCalendarModelList.size() + 1 : customerServiceCalendarModelList.size();
        }
    }

    /**
     * The transaction layout's kind, amount and date views hold service name, date and hour range;
     * relTransaction is looked up but given no listener for items.
     */
    public class CustomerServiceCalendarViewHolder extends RecyclerView.ViewHolder {
        private TextView textServiceName;
        private TextView textServiceDate;
        private TextView textServiceHour;
        private RelativeLayout relTransaction;

        public CustomerServiceCalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            textServiceName = itemView.findViewById(R.id.textTransactionKind);
            textServiceDate = itemView.findViewById(R.id.textTransactionAmount);
            textServiceHour = itemView.findViewById(R.id.textTransactionDate);
            relTransaction = itemView.findViewById(R.id.relTransaction);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textServiceName;
        private TextView textServiceDate;
        private TextView textServiceHour;
        private RelativeLayout relTransaction;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            relTransaction = itemView.findViewById(R.id.relTransaction);
            textServiceName = itemView.findViewById(R.id.textTransactionKind);
            textServiceDate = itemView.findViewById(R.id.textTransactionAmount);
            textServiceHour = itemView.findViewById(R.id.textTransactionDate);
        }
    }
}
