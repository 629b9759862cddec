/*
 * Shows a list of system messages in a RecyclerView, one item_system_message row each, with a
 * title, an icon loaded by Glide and an expandable body text. The list is kept by reference and
 * read on every bind. Tapping a row toggles its body between expanded and collapsed inside the
 * view holder, and no outside code is told about it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;

import java.util.List;

import model.SystemMessageModel;

import www.custo.app.R;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageViewHolder> {

    private final Context context;
    private final List<SystemMessageModel> systemMessageModels;


    public SystemMessageAdapter(Context context, List<SystemMessageModel> systemMessageModels) {
        this.context = context;
        this.systemMessageModels = systemMessageModels;
    }

    @NonNull
    @Override
    public SystemMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, because RecyclerView attaches the
        // row itself; the parent only supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        return new SystemMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        SystemMessageModel systemMessage = systemMessageModels.get(position);

        holder.title.setText(systemMessage.getTitle());
        holder.content.setText(systemMessage.getContent());

        // Glide loads whatever getIcon returns asynchronously and replaces any earlier request on
        // this recycled ImageView, so a reused row does not show the previous item's icon.
        Glide.with(context).load(systemMessage.getIcon()).into(holder.icon);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return systemMessageModels != null ? systemMessageModels.size() : 0;
    }


    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;
        private ExpandableTextView content;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_support);
            icon = itemView.findViewById(R.id.img_system_message);
            content = itemView.findViewById(R.id.expandableTextView);

            // Expanding and collapsing animate over 400 ms.
            content.setAnimationDuration(400L);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or laid out again, and the tap is
                    // ignored then. The expanded state lives only in the view, not in the model.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (content.isExpanded()) {
                            content.collapse();
                        } else {
                            content.expand();
                        }
                    }
                }
            });


        }
    }

}
