/*
 * Pairs a transaction kind's id with its display name, both held as text and fixed at
 * construction.
 */
package model;

public class TransactionKindModel {

    private String id;
    private String name;

    public TransactionKindModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
