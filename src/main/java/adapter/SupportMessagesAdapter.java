/*
 * Shows a support conversation in a RecyclerView. Each row holds the user's message and its time.
 * When an answer exists, the row also shows an admin block with the support agent's name, the
 * answer time and the answer text. Rows only display data; no click handling is wired.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.SupportMessageModel;

import www.custo.app.R;

public class SupportMessagesAdapter extends RecyclerView.Adapter<SupportMessagesAdapter.SupportMessagesViewHolder> {
    private final Context context;
    private final List<SupportMessageModel> supportMessageModels;

    public SupportMessagesAdapter(Context context, List<SupportMessageModel> supportMessageModels) {
        this.context = context;
        this.supportMessageModels = supportMessageModels;
    }

    @NonNull
    @Override
    public SupportMessagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_support_message, parent, false);
        return new SupportMessagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupportMessagesViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position is used only right away to fetch the model and is never captured in a
        // listener.
        SupportMessageModel supportMessageModel = supportMessageModels.get(position);

        holder.textUserSend.setText(supportMessageModel.getUserText());
        holder.textCreateTime.setText(supportMessageModel.getCreate_time_fr());

        // A missing answer arrives as the literal string "false" and is compared exactly, so any
        // other text, even an empty one, shows the admin block. The answer text must be non-null,
        // because equals is called on it.
        if (supportMessageModel.getAnswer_text().equals("false")) {
            // Visibility is set in both branches, so a holder recycled from an answered row does
            // not keep showing the previous admin block.
            holder.consSupportAdmin.setVisibility(View.GONE);
        } else {
            holder.consSupportAdmin.setVisibility(View.VISIBLE);
            // The agent name gets a fixed label prefix before display.
            String adminName = "ادمین: " + supportMessageModel.getSupport_name();
            holder.textSupportAdminName.setText(adminName);
            holder.textSupportCreateTime.setText(supportMessageModel.getAnswer_time_fr());
            holder.textSupportAdminSend.setText(supportMessageModel.getAnswer_text());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder never reads it.
        return supportMessageModels != null ? supportMessageModels.size() : 0;
    }

    public class SupportMessagesViewHolder extends RecyclerView.ViewHolder {
        private TextView textUserSend, textCreateTime;
        private TextView textSupportAdminName, textSupportCreateTime, textSupportAdminSend;
        private ConstraintLayout consSupportAdmin;

        public SupportMessagesViewHolder(@NonNull View itemView) {
            super(itemView);

            textUserSend = itemView.findViewById(R.id.textUserSend);
            textCreateTime = itemView.findViewById(R.id.textCreateTime);
            textSupportAdminName = itemView.findViewById(R.id.textSupportAdminName);
            textSupportCreateTime = itemView.findViewById(R.id.textSupportCreateTime);
            textSupportAdminSend = itemView.findViewById(R.id.textSupportAdminSend);
            consSupportAdmin = itemView.findViewById(R.id.consSupportAdmin);
        }
    }
}
