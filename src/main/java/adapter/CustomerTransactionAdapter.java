/*
 * Shows a customer's transactions in a RecyclerView, with an optional extra footer row that opens
 * the full transaction screen. getItemCount adds one slot for the footer when showFooter is set,
 * and getItemViewType marks that last slot as the footer type. onCreateViewHolder then picks the
 * matching holder class, so onBindViewHolder can tell the two row kinds apart with instanceof.
 * Both row kinds inflate the same transaction layout. The footer reuses its date text for a fixed
 * label and hides the other two texts.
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
import java.util.Locale;

import model.CustomerTransactionModel;

import www.custo.app.CustomerDatas;
import www.custo.app.R;

public class CustomerTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CustomerTransactionModel> customerTransactionModelList;
    private final int kind;
    /**
     * Customer id sent as the "customerId" extra when the footer is tapped.
     */
    private final String ci;
    /**
     * Fixed at construction, so showing or hiding the footer needs a new adapter.
     */
    private final boolean showFooter;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public CustomerTransactionAdapter(Context context, List<CustomerTransactionModel> customerTransactionModelList, int kind, String ci, boolean showFooter) {
        this.context = context;
        this.customerTransactionModelList = customerTransactionModelList;
        this.kind = kind;
        this.ci = ci;
        this.showFooter = showFooter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer and item rows share one layout and differ only in view type and holder class.
        // RecyclerView recycles holders per view type, so a footer holder is never rebound as an
        // item row, and its hidden views never need to be made visible again.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
            return new CustomerTransactionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The date TextView doubles as the footer label while amount and kind are hidden. This
            // works because footer holders are reused only for the footer slot.
            footerHolder.textTransactionDate.setText("مشاهده همه");
            footerHolder.textTransactionAmount.setVisibility(View.GONE);
            footerHolder.textTransactionKind.setVisibility(View.GONE);
            // Tapping the footer starts CustomerDatas with a kind extra fixed at 1 and this
            // adapter's customer id.
            footerHolder.relTransaction.setOnClickListener(v -> {
                Intent intent = new Intent(context, CustomerDatas.class);
                intent.putExtra("kind", 1);
                intent.putExtra("customerId", ci);
                context.startActivity(intent);
            });
        } else if (holder instanceof CustomerTransactionViewHolder) {
            CustomerTransactionViewHolder transactionHolder = (CustomerTransactionViewHolder) holder;
            // Locale.US forces comma grouping and Western digits whatever the device locale, so an
            // amount of 1234567 is shown as "1,234,567 T".
            String textAmount = String.format(Locale.US, "%,d", customerTransactionModelList.get(position).getAmount());
            transactionHolder.textTransactionAmount.setText(textAmount + " T");
            transactionHolder.textTransactionDate.setText(customerTransactionModelList.get(position).getCreate_time_fr());

            // Kind is compared as a string. "1" colours both the amount and the kind label green,
            // and any other value, such as "0" or "2", uses the main colour. Both branches set the
            // colour, so a recycled holder never keeps the previous row's colour.
            if (customerTransactionModelList.get(position).getKind().equals("1")) {
                transactionHolder.textTransactionAmount.setTextColor(ContextCompat.getColor(context, R.color.green));
                transactionHolder.textTransactionKind.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else {
                transactionHolder.textTransactionAmount.setTextColor(ContextCompat.getColor(context, R.color.mainColor));
                transactionHolder.textTransactionKind.setTextColor(ContextCompat.getColor(context, R.color.mainColor));
            }
            transactionHolder.textTransactionKind.setText(customerTransactionModelList.get(position).getKindName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three transactions and the footer on, positions 0 to 2 are items and position 3,
        // equal to size(), is the footer. A null list never yields a footer.
        if (showFooter && customerTransactionModelList != null && position == customerTransactionModelList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, even with the footer enabled, because this returns 0 before
        // the footer slot is counted.
        if (customerTransactionModelList == null) return 0;
        return showFooter ? customerTransactionModelList.size() + 1 : customerTransactionModelList.size();
    }

    public class CustomerTransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView textTransactionKind, textTransactionDate, textTransactionAmount;
        private RelativeLayout relTransaction;

        public CustomerTransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            textTransactionKind = itemView.findViewById(R.id.textTransactionKind);
            textTransactionAmount = itemView.findViewById(R.id.textTransactionAmount);
            textTransactionDate = itemView.findViewById(R.id.textTransactionDate);
            relTransaction = itemView.findViewById(R.id.relTransaction);

        }
    }

    /**
     * Does the same view lookups as the item holder. It is a separate class so that the instanceof
     * check in onBindViewHolder keeps footer and item rows apart.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textTransactionKind, textTransactionDate, textTransactionAmount;
        private RelativeLayout relTransaction;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            relTransaction = itemView.findViewById(R.id.relTransaction);
            textTransactionDate = itemView.findViewById(R.id.textTransactionDate);
            textTransactionKind = itemView.findViewById(R.id.textTransactionKind);
            textTransactionAmount = itemView.findViewById(R.id.textTransactionAmount);
        }
    }
}
