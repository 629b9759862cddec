package model;

/**
 * The server sends amount as text; getAmount parses it, because the list formats it with %,d. A
 * non-integral amount throws NumberFormatException there.
 */
public class CustomerTransactionModel {

    private String id;
    private String kind;
    private String kindname;
    private String amount;
    private String create_time_fr;

    public CustomerTransactionModel(String id, String kind, String kindname, String amount, String create_time_fr) {
        this.id = id;
        this.kind = kind;
        this.kindname = kindname;
        this.amount = amount;
        this.create_time_fr = create_time_fr;
    }

    public long getAmount() {
        return Long.parseLong(amount.trim());
    }

    public String getKind() {
        return kind;
    }

    public String getKindName() {
        return kindname;
    }

    public String getCreate_time_fr() {
        return create_time_fr;
    }
}
