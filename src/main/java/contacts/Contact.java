package contacts;

/**
 * One phone contact: its display name and one number. selected is the row's check state in
 * ContactSelectAdapter, read by Contents when syncing.
 */
public class Contact {
    public final String name;
    public final String phone;
    public boolean selected;

    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
