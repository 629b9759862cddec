/*
 * Lists years as tappable frames, each showing the text from getYear. No selection is tracked. A
 * tap on a frame goes straight to a listener held in a static field, which all instances share.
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

import model.YearModel;

import www.custo.app.R;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    private final Context context;
    private final List<YearModel> yearModelList;
    /**
     * Static, so setting it through any instance replaces it for all of them.
     */
    public static YearAdapter.ClickListener clickListener;

    public YearAdapter(Context context, List<YearModel> yearModelList) {
        this.context = context;
        this.yearModelList = yearModelList;
    }

    public interface ClickListener {
        void onItemClick(int position, View v, YearModel yearModel);
    }

    public void setOnItemClickListener(YearAdapter.ClickListener clickListener) {
        YearAdapter.clickListener = clickListener;
    }


    @NonNull
    @Override
    public YearAdapter.YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_year, parent, false);
        return new YearAdapter.YearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YearAdapter.YearViewHolder holder, int position) {


        YearModel yearModel = yearModelList.get(position);

        holder.yearText.setText(yearModel.getYear());

        // The click handler is replaced on each bind, so a recycled frame reports the model it was
        // last bound to. The position is read at click time and may be NO_POSITION while the
        // layout changes.
        holder.yearFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be set before any frame
                // is tapped.
                clickListener.onItemClick(holder.getAdapterPosition(), v, yearModel);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is read by reference on every count and bind.
        return yearModelList.size();
    }

    public class YearViewHolder extends RecyclerView.ViewHolder {

        private TextView yearText;
        private FrameLayout yearFrame;

        public YearViewHolder(@NonNull View itemView) {
            super(itemView);

            yearText = itemView.findViewById(R.id.textYear);
            yearFrame = itemView.findViewById(R.id.frameYear);

        }
    }
}
