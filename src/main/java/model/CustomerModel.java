package model;

/**
 * One customer row. The callers that only list customers pass "" for description and job; the
 * list shows "false" as "no description" (CustomerAdapter). Nothing reads job yet.
 */
public class CustomerModel {

    private String id;
    private String name;
    private String lastname;
    private String phone;
    private String description;
    private String job;

    public CustomerModel(String id, String name, String lastname, String phone, String description, String job) {
        this.id = id;
        this.name = name;
        this.lastname = lastname;
        this.phone = phone;
        this.description = description;
        this.job = job;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }
}
