/*
 * Carries one pattern as received, with every field as text, including the counts and price, so
 * nothing is parsed here. The constructor takes ten strings in a fixed order from id through
 * status, so swapping two arguments compiles but stores wrong values. Only id, member_id and text
 * have getters.
 */
package model;

/**
 * One SMS pattern. System patterns carry member_id "00". gender is held as text, like
 * PatternSystemModel's gender; Patterns always passes "3".
 */
public class PatternModel {

    private String id;
    private String member_id;
    private String gender;
    private String text;
    private String message_num;
    private String character_length;
    private String approximate_price;
    private String create_time_fr;
    private String create_time;
    private String status;

    public PatternModel(String id, String member_id, String gender, String text, String message_num, String character_length, String approximate_price, String create_time_fr, String create_time, String status) {
        this.id = id;
        this.member_id = member_id;
        this.gender = gender;
        this.text = text;
        this.message_num = message_num;
        this.character_length = character_length;
        this.approximate_price = approximate_price;
        this.create_time_fr = create_time_fr;
        this.create_time = create_time;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    /**
     * Returned as given; an equals check against "00" is what marks a system pattern.
     */
    public String getMember_id() {
        return member_id;
    }

    public String getText() {
        return text;
    }
}
