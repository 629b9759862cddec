/*
 * Lists calendar years as tappable tiles and reports each tap through a listener interface.
 * onBindViewHolder writes the year text and attaches a click handler to the tile frame. That
 * handler forwards the holder's current adapter position, the clicked view and that row's model to
 * the listener. The listener lives in a static field, so every instance of this adapter shares it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.CalendarYearModel;

import www.custo.app.R;

public class CalendarYearAdapter extends RecyclerView.Adapter<CalendarYearAdapter.CalendarYearViewHolder> {
    private final Context context;
    private final List<CalendarYearModel> calendarYearModels;
    /**
     * Static, so setOnItemClickListener on any instance replaces the listener for all of them; it
     * must be set before a year is tapped, because the click handler calls it directly.
     */
    public static ClickListener clickListener;
    public void setOnItemClickListener(CalendarYearAdapter.ClickListener clickListener){
        CalendarYearAdapter.clickListener = clickListener;

    }
    public interface ClickListener{
        void onItemClick(int position, View v,CalendarYearModel calendarYearModel);
    }
    public CalendarYearAdapter(Context context, List<CalendarYearModel> calendarYearModels) {
        this.context = context;
        this.calendarYearModels = calendarYearModels;
    }

    @NonNull
    @Override
    public CalendarYearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_year_calendar,parent,false);
        return new CalendarYearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarYearViewHolder holder, int position) {
        CalendarYearModel calendarYearModel = calendarYearModels.get(position);
        holder.yearText.setText(calendarYearModel.getYear());
        holder.yearFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it gives the row's position at that
                // moment, while calendarYearModel is the model captured when the row was bound.
                clickListener.onItemClick(holder.getAdapterPosition(),v,calendarYearModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return calendarYearModels.size();
    }

    public class CalendarYearViewHolder extends RecyclerView.ViewHolder {
        private TextView yearText;
        private FrameLayout yearFrame;
        public CalendarYearViewHolder(@NonNull View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.textYear);
            yearFrame = itemView.findViewById(R.id.frameYear);
        }
    }
}
