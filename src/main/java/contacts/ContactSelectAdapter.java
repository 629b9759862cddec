package contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import www.custo.app.R;

/**
 * Check-box rows over the caller's contact list, which it keeps using (the caller refills it in
 * place and calls refresh). filter shows the contacts whose name or number contains the query.
 * After every change the listener gets the selected count over the whole list, the visible
 * count and whether every visible row is selected.
 */
public class ContactSelectAdapter extends RecyclerView.Adapter<ContactSelectAdapter.ContactViewHolder> {

    public interface Listener {
        void onChanged(int totalSelected, int visibleCount, boolean allVisibleSelected);
    }

    private final List<Contact> contacts;
    private final List<Contact> visible = new ArrayList<>();
    private final Listener listener;
    private String query = "";

    public ContactSelectAdapter(List<Contact> contacts, Listener listener) {
        this.contacts = contacts;
        this.listener = listener;
        visible.addAll(contacts);
    }

    public void filter(String query) {
        this.query = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        refresh();
    }

    public boolean isFiltering() {
        return !query.isEmpty();
    }

    public void setAllVisibleSelected(boolean selected) {
        for (Contact c : visible) c.selected = selected;
        notifyDataSetChanged();
        notifyListener();
    }

    /**
     * Rebuilds the visible rows from the list with the current query.
     */
    public void refresh() {
        visible.clear();
        for (Contact c : contacts) {
            if (query.isEmpty() || c.name.toLowerCase(Locale.ROOT).contains(query) || c.phone.contains(query)) {
                visible.add(c);
            }
        }
        notifyDataSetChanged();
        notifyListener();
    }

    private void notifyListener() {
        int totalSelected = 0;
        for (Contact c : contacts) if (c.selected) totalSelected++;
        boolean allVisibleSelected = !visible.isEmpty();
        for (Contact c : visible) if (!c.selected) allVisibleSelected = false;
        listener.onChanged(totalSelected, visible.size(), allVisibleSelected);
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_select, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Contact contact = visible.get(position);
        holder.txtName.setText(contact.name);
        holder.txtPhone.setText(contact.phone);
        // The old listener is removed first, so setting the recycled box does not change a contact.
        holder.checkSelect.setOnCheckedChangeListener(null);
        holder.checkSelect.setChecked(contact.selected);
        holder.checkSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            contact.selected = isChecked;
            notifyListener();
        });
        holder.itemView.setOnClickListener(v -> holder.checkSelect.toggle());
    }

    @Override
    public int getItemCount() {
        return visible.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkSelect;
        private final TextView txtName, txtPhone;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            checkSelect = itemView.findViewById(R.id.checkSelect);
            txtName = itemView.findViewById(R.id.txtName);
            txtPhone = itemView.findViewById(R.id.txtPhone);
        }
    }
}
