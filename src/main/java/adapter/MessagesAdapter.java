/*
 * Shows stored SMS records in a RecyclerView. Each row holds the customer's full name, phone, the
 * message text, the send date and time, and a send-status icon with a label. setMessages swaps the
 * whole list and triggers a full rebind. A tap on a row goes to a static ClickListener shared by
 * all instances. Each bind also writes every field of the record to the debug log.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import database.Sms;

import java.util.List;

import www.custo.app.R;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessagesViewHolder> {
    private static final String TAG = "MessagesAdapter";

    private final Context context;
    /**
     * Not final, so setMessages can replace it; a null list shows as empty.
     */
    private List<Sms> smsList;
    public static ClickListener clickListener;

    public MessagesAdapter(Context context, List<Sms> smsList) {
        this.context = context;
        this.smsList = smsList;
    }

    public void setMessages(List<Sms> messages) {
        // The new list is used as given, and notifyDataSetChanged rebinds every visible row
        // without per-item animations.
        smsList = messages;
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void onItemClick(int position, View v, Sms messageModel);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        MessagesAdapter.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MessagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_messages, parent, false);
        return new MessagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessagesViewHolder holder, int position) {
        Sms sms = smsList.get(position);
        // Plain string concatenation, so a null first or last name prints as the text "null".
        holder.userNameText.setText(sms.customer_name + " " + sms.customer_last_name);
        holder.userPhoneText.setText(sms.customer_phone);
        holder.textMessage.setText(sms.sms_text);
        holder.text_message_send_time.setText(sms.send_date + "  " + sms.send_time);

        int send_status = sms.send_status;

        holder.consMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, so after an insert or removal without
                // a rebind the index can differ from the row's current place. The Sms passed is
                // the one the row shows.
                clickListener.onItemClick(position, v, sms);
            }
        });

        // Logs the full record, including phone and message text, on every bind, which runs for
        // each row scrolled into view.
        Log.d(TAG, "onBindViewHolder: " +
                " sms.id: " + sms.id +
                " serverId: " + sms.serverId +
                " founder_id: " + sms.founder_id +
                " member_id: " + sms.member_id +
                " serviceId: " + sms.serviceId +
                " customer_id: " + sms.customer_id +
                " customer_name: " + sms.customer_name +
                " customer_last_name: " + sms.customer_last_name +
                " customer_phone: " + sms.customer_phone +
                " sms_text: " + sms.sms_text +
                " situation_send: " + sms.situation_send +
                " send_number: " + sms.send_number +
                " send_time_stamp: " + sms.send_time_stamp +
                " send_date: " + sms.send_date +
                " send_time: " + sms.send_time +
                " send_status: " + sms.send_status +
                " deliver_status: " + sms.deliver_status +
                " sent_time_stamp: " + sms.sent_time_stamp +
                " sent_date: " + sms.sent_date +
                " sent_time: " + sms.sent_time +
                " create_time: " + sms.create_time +
                " status: " + sms.status
        );

        // Status 0 shows a single check with the pending label. Status 1 shows the double check
        // with the sent label, and the label is replaced by the delivered one when deliver_status
        // is also 1. Any other value sets neither icon nor label, so the row keeps whatever its
        // recycled holder showed before.
        if (send_status != 0) {
            if (send_status == 1) {
                holder.imgMessageStatus.setImageResource(R.drawable.ic_check_double);
                holder.text_message_status.setText("ارسال شد");
                if (sms.deliver_status == 1) {
                    holder.imgMessageStatus.setImageResource(R.drawable.ic_check_double);
                    holder.text_message_status.setText("دریافت شد");

                }
            }
        } else {
            holder.imgMessageStatus.setImageResource(R.drawable.ic_check);
            holder.text_message_status.setText("در انتظار");

        }


    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so setMessages(null) empties the view.
        return smsList != null ? smsList.size() : 0;
    }

    public class MessagesViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout consMessage;
        private TextView userNameText, userPhoneText, textMessage, text_message_send_time, text_message_status;
        private ImageView imgMessageStatus;

        public MessagesViewHolder(@NonNull View itemView) {
            super(itemView);

            consMessage = itemView.findViewById(R.id.consMessage);
            userNameText = itemView.findViewById(R.id.userName);
            userPhoneText = itemView.findViewById(R.id.userPhone);
            textMessage = itemView.findViewById(R.id.textMessage);
            text_message_send_time = itemView.findViewById(R.id.text_message_send_time);
            text_message_status = itemView.findViewById(R.id.text_message_status);
            imgMessageStatus = itemView.findViewById(R.id.img_message_status);

        }
    }
}
