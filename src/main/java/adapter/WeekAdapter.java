/*
 * Displays the days of a week as selectable calendar cells, each with a day number and a day name.
 * One selected index is kept: the constructor sets it to the first day flagged as today. Binding
 * draws that cell as a filled oval with a white number. A tap reports the day to a static listener
 * before moving the selection, and getSelectedPosition exposes the current index to callers.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.WeekModel;

import www.custo.app.R;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {


    private final Context context;
    private final List<WeekModel> weekModels;
    public static WeekAdapter.ClickListener clickListener;
    private String TAG = "Week Adapter";
    int selected_position = 0;

    public WeekAdapter(Context context, List<WeekModel> weekModels) {
        this.context = context;
        this.weekModels = weekModels;

        // Scans for the first model whose getToday is 1; with today at index 4, selected_position
        // becomes 4. If no day is flagged, or the list is empty, it stays 0. The list must be
        // non-null here and in getItemCount.
        for (int i=0; i < weekModels.size(); i++){
            if (weekModels.get(i).getToday()==1){
                selected_position = i;
                break;
            }
        }

    }

    public interface ClickListener {
        void onItemClick(int position, View v, WeekModel weekModel);
    }


    public void setOnWeekItemClickListener(WeekAdapter.ClickListener clickListener) {
        WeekAdapter.clickListener = clickListener;
    }


    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.calender_week, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        WeekModel weekModel = weekModels.get(position);
        holder.dayNumberText.setText(weekModel.getDayNumber());
        holder.dayNameText.setText(weekModel.getDayName());
        // Logs every bind, so scrolling produces one debug line per cell.
        Log.d(TAG, "onBindViewHolder: today : " + weekModel.getToday() + " position: " + position);

        if (selected_position == position) {
            holder.calendarRel.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.back_week_oval, null));
            holder.dayNumberText.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else{
            // A color resource is loaded as the drawable, which resets a recycled cell to a plain
            // white background.
            holder.calendarRel.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.color.white, null));
            holder.dayNumberText.setTextColor(ContextCompat.getColor(context, R.color.mainColor));
        }


    }


    @Override
    public int getItemCount() {
        return weekModels.size();
    }


    public class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout calendarRel;
        private TextView dayNumberText;
        private TextView dayNameText;


        public WeekViewHolder(View itemView) {
            super(itemView);
            calendarRel = itemView.findViewById(R.id.calenderNumRel);
            dayNumberText = itemView.findViewById(R.id.dayNumberText);
            dayNameText = itemView.findViewById(R.id.dayNameText);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, a tap neither changes the selection nor redraws.
            if (clickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    WeekModel weekModel = weekModels.get(position);
                    // Called before selected_position is updated, so getSelectedPosition inside
                    // the callback still returns the old index.
                    clickListener.onItemClick(getAdapterPosition(), v, weekModel);
                    selected_position = position;
                    // Rebinding all cells removes the oval from the previously selected day and
                    // draws it on the new one.
                    notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Returns the index set in the constructor or by the latest tap that had a listener.
     */
    public int getSelectedPosition(){
        return selected_position;
    }


}
