/*
 * Shows transaction kinds as a single-choice row of framed labels. The adapter keeps one selected
 * index, starting at 0. Binding draws that row with the filled frame and every other row with an
 * outline only. A tap reports the kind to a listener held in a static field, then moves the
 * selection and redraws every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.TransactionKindModel;

import www.custo.app.R;

public class TransactionKindAdapter extends RecyclerView.Adapter<TransactionKindAdapter.TransactionKindViewHolder> {

    private final Context context;
    private final List<TransactionKindModel> transactionKindModels;
    /**
     * Static, so the listener set through any instance is the one every instance calls, and it
     * stays set until replaced.
     */
    public static TransactionKindAdapter.ClickListener clickListener;
    /**
     * Starts at 0, so the first kind is highlighted before any tap; it is not checked against the
     * list size.
     */
    int selected_position = 0;


    public interface ClickListener {
        void onItemClick(int position, View v, TransactionKindModel model);
    }

    public void setOnTransactionKindItemClickListener(TransactionKindAdapter.ClickListener clickListener) {
        TransactionKindAdapter.clickListener = clickListener;
    }

    public TransactionKindAdapter(Context context, List<TransactionKindModel> transactionKindModels) {
        this.context = context;
        this.transactionKindModels = transactionKindModels;
    }

    @NonNull
    @Override
    public TransactionKindAdapter.TransactionKindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_kind, parent, false);
        return new TransactionKindAdapter.TransactionKindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionKindAdapter.TransactionKindViewHolder holder, int position) {
        TransactionKindModel transactionKindModel = transactionKindModels.get(position);

        // Both branches set the background because a recycled holder keeps whichever frame it was
        // last given.
        if (selected_position == position) {
            holder.frameTransactionKind.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.back_frame_rectangle_full_stroke_main_color, null));
        } else {
            holder.frameTransactionKind.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.back_frame_rectangle_stroke_main_color, null));
        }

        holder.textTransactionKind.setText(transactionKindModel.getName());

    }

    @Override
    public int getItemCount() {
        return transactionKindModels != null ? transactionKindModels.size() : 0;
    }


    public class TransactionKindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout frameTransactionKind;
        private TextView textTransactionKind;


        public TransactionKindViewHolder(View itemView) {
            super(itemView);

            frameTransactionKind = itemView.findViewById(R.id.frameTransactionKind);
            textTransactionKind = itemView.findViewById(R.id.textTransactionKind);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap does nothing and the selection does not move.
            if (clickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    TransactionKindModel transactionKindModel = transactionKindModels.get(position);
                    // The listener runs before selected_position changes. notifyDataSetChanged
                    // then rebinds every row so the previous frame returns to an outline: with
                    // four kinds and index 0 selected, tapping index 2 redraws 0 outlined and 2
                    // filled.
                    clickListener.onItemClick(getAdapterPosition(), v, transactionKindModel);
                    selected_position = position;
                    notifyDataSetChanged();

                }
            }
        }


    }

}
