/*
 * Shows bulk message records in a RecyclerView, with one extra footer row after the last record.
 * getItemCount reports the list size plus one, and getItemViewType marks that final position as
 * the footer. onCreateViewHolder picks the layout from that type, and onBindViewHolder fills only
 * message rows, using the model at the same position. The constructor keeps the caller's list
 * itself, so later edits to it appear once the adapter is notified.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.BulkMessageModel;

import www.custo.app.R;

public class BulkMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<BulkMessageModel> bulkMessageModels;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; any value other
     * than TYPE_FOOTER produces a message row.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private static final String TAG = "BulkMessagesAdapter";
    public BulkMessagesAdapter(Context context, List<BulkMessageModel> bulkMessageModels) {
        this.context = context;
        this.bulkMessageModels = bulkMessageModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer rows get a plain holder with no bound data, and onBindViewHolder skips them by
        // type.
        if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer,parent,false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_messages,parent,false);
        return new BulkMessageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check keeps the footer position, which equals the list size, from
        // reaching bulkMessageModels.get and going out of range.
        if(holder instanceof BulkMessageViewHolder){
            BulkMessageViewHolder bulkMessageViewHolder = (BulkMessageViewHolder) holder;
            BulkMessageModel bulkMessageModel = bulkMessageModels.get(position);
            bulkMessageViewHolder.content.setText(bulkMessageModel.getText());
            bulkMessageViewHolder.sendStatusText.setText(bulkMessageModel.getSend_status_name());
            String send_time = bulkMessageModel.getSend_time();
            bulkMessageViewHolder.sendTimeText.setText(send_time);
            String start_at = bulkMessageModel.getStart_at();
            String finished_at = bulkMessageModel.getFinished_at();
            // Start and finish times get fixed labels meaning start of sending and end of sending;
            // a null time is appended as the text "null".
            bulkMessageViewHolder.startSendTime.setText("شروع ارسال: "+start_at);
            bulkMessageViewHolder.finishedSendTime.setText("پایان ارسال: "+finished_at);
            bulkMessageViewHolder.messageWorkStatus.setText(bulkMessageModel.getMessage_work_status());
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted: a null list gives 1 row, and a list of 3 gives 4.
        return bulkMessageModels !=null? bulkMessageModels.size()+1: 1;
    }

    public int getItemViewType(int position) {
        // With 3 messages, position 3 is the footer and positions 0 to 2 are messages.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public class BulkMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView content, sendStatusText, sendTimeText;
        private TextView startSendTime,finishedSendTime;
        private TextView messageWorkStatus;
        public BulkMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageWorkStatus = itemView.findViewById(R.id.messageWorkStatus);
            sendStatusText = itemView.findViewById(R.id.textSendStatusName);
            content = itemView.findViewById(R.id.textMessage);
            sendTimeText = itemView.findViewById(R.id.textSendTime);
            startSendTime = itemView.findViewById(R.id.textStartSend);
            finishedSendTime = itemView.findViewById(R.id.textFinishSend);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
