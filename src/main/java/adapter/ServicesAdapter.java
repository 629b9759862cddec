/*
 * Shows service time slots in a RecyclerView, each with start time, finish time and duration. A
 * slot whose free flag is 1 is shown as booked, with customer and service details, and the whole
 * row is tappable. A slot whose free flag is 0 shows an overlay frame, which becomes the tap
 * target. Both paths report the current adapter position and the ServiceModel to the listener
 * stored per instance by setOnItemClickListener.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.ServiceModel;

import www.custo.app.R;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServicesViewHolder> {
    private static final String TAG = "ServicesAdapter";

    private final Context context;
    private final List<ServiceModel> serviceModels;
    /**
     * Each ServicesAdapter reports taps to the listener its own screen set.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View v, ServiceModel serviceModel);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ServicesAdapter(Context context, List<ServiceModel> serviceModels) {
        this.context = context;
        this.serviceModels = serviceModels;
    }

    @NonNull
    @Override
    public ServicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_services, parent, false);
        return new ServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicesViewHolder holder, int position) {
        ServiceModel serviceModel = serviceModels.get(position);

        holder.startTime.setText(serviceModel.getStartTime());
        holder.finishTime.setText(serviceModel.getFinishTime());
        holder.duration.setText(serviceModel.getDuration());

        // Logs the slot's date on every bind, that is each time a row scrolls into view.
        Log.d(TAG, "onBindViewHolder: " + serviceModel.getDate());

        // Free flag 1 hides the overlay and wires the row, while 0 shows the overlay and wires it
        // instead. Any other value takes neither branch, so the row keeps the texts, listeners and
        // overlay visibility of whatever slot its holder last showed.
        if (serviceModel.getFree() == 1) {
            String customerName = serviceModel.getCustomerName();
            String customerLastName = serviceModel.getCustomerLastName();

            holder.customerName.setText(customerName + " " + customerLastName);
            holder.customerPhone.setText(serviceModel.getCustomerPhone());
            String serviceText = "خدمات: " + serviceModel.getServiceName();
            holder.serviceName.setText(serviceText);

            holder.consServiceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position follows list changes
                    // made after binding. It is -1 while the row is being removed.
                    clickListener.onItemClick(holder.getAdapterPosition(), v, serviceModel);
                }
            });
            // Hiding the overlay is needed because a recycled holder may come from a free slot
            // where the overlay was shown.
            holder.framefreeTime.setVisibility(View.GONE);

        } else if (serviceModel.getFree() == 0) {
            // A recycled holder may still carry a booked row's listener on the part the overlay
            // leaves uncovered.
            holder.consServiceItem.setOnClickListener(null);
            holder.framefreeTime.setVisibility(View.VISIBLE);
            holder.framefreeTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder.getAdapterPosition(), v, serviceModel);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since this count has no null guard.
        return serviceModels.size();
    }

    public class ServicesViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout framefreeTime;
        private ConstraintLayout consServiceItem;
        private ImageView customerProfile;
        private TextView customerName, customerPhone, serviceName, startTime, finishTime, duration;

        public ServicesViewHolder(@NonNull View itemView) {
            super(itemView);

            customerName = itemView.findViewById(R.id.textServiceCustomerName);
            customerPhone = itemView.findViewById(R.id.textServiceCustomerPhone);
            serviceName = itemView.findViewById(R.id.textServiceName);
            startTime = itemView.findViewById(R.id.textFromTime);
            finishTime = itemView.findViewById(R.id.textToTime);
            duration = itemView.findViewById(R.id.textDuration);

            framefreeTime = itemView.findViewById(R.id.framefreeTime);

            consServiceItem = itemView.findViewById(R.id.consServiceItem);
        }
    }
}
