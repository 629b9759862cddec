/*
 * Holds one system message for display: a title, content text and an icon. The id, the display
 * time and the integer status are kept from the constructor but have no getters, and every value
 * is fixed at construction.
 */
package model;

/**
 * icon is an image URL, loaded with Glide.
 */
public class SystemMessageModel {

    private String id;
    private String title;
    private String content;
    private String icon;
    private String create_time_fr;
    private int status;

    public SystemMessageModel(String id, String title, String content, String icon, String create_time_fr, int status) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.icon = icon;
        this.create_time_fr = create_time_fr;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
