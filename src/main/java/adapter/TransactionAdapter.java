/*
 * Binds a list of customer transactions to rows. Each bind reads the amount, the formatted date
 * and the kind name from the model, and picks one color from the kind code for both the amount and
 * the kind text. There is no click handling.
 */
package adapter;

import android.content.Context;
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

import www.custo.app.R;

/**
 * The transactions of one kind on the Transactions screen, one item_transactions row each: kind
 * name, amount and date, kind "1" drawn green as on the customer profile.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private final Context context;
    private final List<CustomerTransactionModel> transactionModelList;

    public TransactionAdapter(Context context, List<CustomerTransactionModel> transactionModelList) {
        this.context = context;
        this.transactionModelList = transactionModelList;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than the stored one; the row is attached later
        // by RecyclerView, hence attachToRoot false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        CustomerTransactionModel model = transactionModelList.get(position);
        // Locale.US fixes comma grouping whatever the device locale is, so an amount of 1250000
        // shows as "1,250,000 T". %d accepts only integral values, so getAmount must return one.
        holder.textTransactionAmount.setText(String.format(Locale.US, "%,d", model.getAmount()) + " T");
        holder.textTransactionDate.setText(model.getCreate_time_fr());
        holder.textTransactionKind.setText(model.getKindName());
        // Only the exact string "1" selects green, and any other code, including "01", uses
        // mainColor. The color is set on every bind because recycled rows keep the color of their
        // previous item.
        int color = ContextCompat.getColor(context, model.getKind().equals("1") ? R.color.green : R.color.mainColor);
        holder.textTransactionAmount.setTextColor(color);
        holder.textTransactionKind.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. It is read by reference, so later changes show only after a
        // notify call.
        return transactionModelList.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView textTransactionKind, textTransactionDate, textTransactionAmount;
        private RelativeLayout relTransaction;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            relTransaction = itemView.findViewById(R.id.relTransaction);
            textTransactionKind = itemView.findViewById(R.id.textTransactionKind);
            textTransactionAmount = itemView.findViewById(R.id.textTransactionAmount);
            textTransactionDate = itemView.findViewById(R.id.textTransactionDate);
        }
    }
}
