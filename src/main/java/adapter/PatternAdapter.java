/*
 * Lists message patterns in a RecyclerView. Each row shows a pattern's text and, beneath it, the
 * counter text that SmsUtils.smsCounterText builds from that same text. Taps go to a static
 * ClickListener shared by all PatternAdapter instances.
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

import classes.SmsUtils;

import java.util.List;

import model.PatternModel;

import www.custo.app.R;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {
    private final Context context;
    private final List<PatternModel> patternModels;
    /**
     * Static, so calling setOnItemClickListener on any instance replaces it for all. It must be
     * set before a row is tapped.
     */
    public static ClickListener clickListener;

    public PatternAdapter(Context context, List<PatternModel> patternModels) {
        this.context = context;
        this.patternModels = patternModels;
    }

    public interface ClickListener {
        void onItemClick(int position, View v, PatternModel patternModel);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        PatternAdapter.clickListener = clickListener;
    }

    @NonNull
    @Override
    public PatternViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_patterns, parent, false);
        return new PatternViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PatternViewHolder holder, int position) {
        PatternModel patternModel = patternModels.get(position);
        holder.content.setText(patternModel.getText());


        // Recomputed on every bind from the shown pattern text, with null as the second argument,
        // so the line beneath matches the text above it.
        String subData = SmsUtils.smsCounterText(patternModel.getText(), null).getText();
        holder.subData.setText(subData);

        holder.rel_customer_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position rather than getAdapterPosition, so the index is
                // current only until the list changes without a rebind.
                clickListener.onItemClick(position, v, patternModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, and binding never runs.
        return patternModels != null ? patternModels.size() : 0;
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rel_customer_item;
        private TextView content, subData;

        public PatternViewHolder(@NonNull View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.textPattern);
            subData = itemView.findViewById(R.id.textPatternSubData);
            rel_customer_item = itemView.findViewById(R.id.rel_customer_item);
        }
    }
}
