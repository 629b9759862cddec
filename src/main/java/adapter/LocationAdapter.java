/*
 * Lists locations in a RecyclerView, each row showing getName and getName_en, and forwards a tap
 * on a row to a ClickListener. The listener is a static field, so whichever instance last called
 * setOnItemClickListener receives taps from every LocationAdapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.LocationModel;

import www.custo.app.R;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    private final Context context;
    private final List<LocationModel> locationModels;
    /**
     * Shared by all instances. It must be set before any row is tapped, since onClick calls it
     * without a null check.
     */
    public static ClickListener clickListener;
    int selected_position = 0;

    public interface ClickListener {
        void onItemClick(int position, View v, LocationModel locationModel);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        LocationAdapter.clickListener = clickListener;
    }

    public LocationAdapter(Context context, List<LocationModel> locationModels) {
        this.context = context;
        this.locationModels = locationModels;
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_locations, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        // The list must be non-null here and in getItemCount, which has no null guard.
        LocationModel locationModel = locationModels.get(position);

        holder.name_fr.setText(locationModel.getName());
        holder.name_en.setText(locationModel.getName_en());

        holder.locationMainCons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the reported position follows inserts
                // and removals made after binding. It is RecyclerView.NO_POSITION (-1) while the
                // row is being removed.
                clickListener.onItemClick(holder.getAdapterPosition(), v, locationModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationModels.size();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout locationMainCons;
        private TextView name_fr, name_en;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            name_fr = itemView.findViewById(R.id.loca_name_fr);
            name_en = itemView.findViewById(R.id.loca_name_en);
            locationMainCons = itemView.findViewById(R.id.locationMainCons);
        }
    }
}
