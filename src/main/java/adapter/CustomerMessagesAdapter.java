/*
 * Shows a customer's sent text messages, with an optional trailing "view all" row. getItemCount
 * adds one row when showFooter is set, and getItemViewType gives the footer type to the position
 * equal to the list size. Message rows use the message layout and show the text, the send date and
 * time, and a status icon and label derived from send and delivery status. The footer reuses the
 * transaction row layout, hides two text views, and shows a "view all" label that opens
 * CustomerDatas with the customer id ci.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.CustomerMessagesModel;

import www.custo.app.CustomerDatas;
import www.custo.app.R;

public class CustomerMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Customer id forwarded as "customerId" when the footer is tapped.
     */
    private final String ci;
    private final Context context;
    private final boolean showFooter;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private final List<CustomerMessagesModel> customerMessagesModelList;

    public CustomerMessagesAdapter(Context context, List<CustomerMessagesModel> customerMessagesModelList,
                                   String ci, boolean showFooter) {
        this.context = context;
        this.customerMessagesModelList = customerMessagesModelList;
        this.ci = ci;
        this.showFooter = showFooter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer and message rows inflate different layouts, and the holder class chosen here is
        // what onBindViewHolder branches on.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
        return new CustomerMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            //Footer view
            FooterViewHolder footerView = (FooterViewHolder) holder;
            footerView.textServiceHour.setText("مشاهده همه");
            footerView.textServiceName.setVisibility(View.GONE);
            footerView.textServiceDate.setVisibility(View.GONE);
            footerView.relTransaction.setOnClickListener(view -> {
                Intent intent = new Intent(context, CustomerDatas.class);
                // Passes kind 3 here, where the calendar adapter passes 2; the customer id goes
                // along as "customerId".
                intent.putExtra("kind", 3);
                intent.putExtra("customerId", ci);
                context.startActivity(intent);
            });
        } else if (holder instanceof CustomerMessageViewHolder) {
            CustomerMessageViewHolder customerMessageViewHolder = (CustomerMessageViewHolder) holder;
            // Message positions run from 0 to size minus 1, so get(position) stays in range; the
            // footer position is handled in the branch above.
            CustomerMessagesModel customerMessagesModel = customerMessagesModelList.get(position);
            customerMessageViewHolder.textMessage.setText(customerMessagesModel.getText());
            // Date and time are joined with two spaces, giving "date  time".
            customerMessageViewHolder.text_message_send_time.setText(customerMessagesModel.getSend_date() + "  "
                    + customerMessagesModel.getSend_time());
            // The name slot gets a fixed label meaning "message text:" and the phone slot is
            // cleared, so rows show no sender details.
            customerMessageViewHolder.userNameText.setText("متن پیامک:");
            customerMessageViewHolder.userPhoneText.setText("");

            int send_status = customerMessagesModel.getSend_status();
            customerMessageViewHolder.consMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Send status 0 shows a single check with a label meaning pending. Status 1 shows a
            // double check with a label meaning sent, upgraded to delivered when deliver_status is
            // also 1. For any other send_status, this method sets neither icon nor label.
            if (send_status == 0) {
                customerMessageViewHolder.imgMessageStatus.setImageResource(R.drawable.ic_check);
                customerMessageViewHolder.text_message_status.setText("در انتظار");
            } else if (send_status == 1) {
                customerMessageViewHolder.imgMessageStatus.setImageResource(R.drawable.ic_check_double);
                customerMessageViewHolder.text_message_status.setText("ارسال شد");
                // Delivery is checked only once send_status is 1; the icon stays the double check
                // and only the label changes.
                if (customerMessagesModel.getDeliver_status() == 1) {
                    customerMessageViewHolder.imgMessageStatus.setImageResource(R.drawable.ic_check_double);
                    customerMessageViewHolder.text_message_status.setText("دریافت شد");
                }
            }
        }
    }

    /**
     * With showFooter true and 5 messages, getItemCount is 6 and position 5 alone is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // If showFooter is true and this is the last position, return TYPE_FOOTER
        if (showFooter && customerMessagesModelList!=null && position == customerMessagesModelList.size()) {
            return TYPE_FOOTER;
        }
        // Otherwise, it's a regular item
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Return the size of the list plus one if showFooter is true
        if (customerMessagesModelList == null) {
            // A null list gives no rows, footer included.
            return 0;
        } else {
            return showFooter ? customerMessagesModelList.size() + 1 : customerMessagesModelList.size();
        }
    }

    /**
     * Message row holder; it looks up every view once, so binding only sets text, images and
     * listeners.
     */
    public class CustomerMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameText;
        private TextView userPhoneText;
        private TextView textMessage;
        private ImageView imgMessageStatus;
        private TextView text_message_status;
        private TextView text_message_send_time;
        private ConstraintLayout consMessage;

        public CustomerMessageViewHolder(@NonNull View itemView) {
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

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textServiceName;
        private TextView textServiceDate;
        private TextView textServiceHour;
        private RelativeLayout relTransaction;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            relTransaction = itemView.findViewById(R.id.relTransaction);
            textServiceName = itemView.findViewById(R.id.textTransactionKind);
            textServiceDate = itemView.findViewById(R.id.textTransactionAmount);
            textServiceHour = itemView.findViewById(R.id.textTransactionDate);
        }
    }
}
