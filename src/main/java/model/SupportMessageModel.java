/*
 * Holds one support message entry as a mutable bean of six Strings: id, userText, create_time_fr,
 * support_name, answer_text and answer_time_fr. The constructor sets all six by position, and each
 * getter and setter passes its value through unchanged.
 */
package model;

public class SupportMessageModel {

    private String id;
    private String userText;
    private String create_time_fr;
    private String support_name;
    private String answer_text;
    private String answer_time_fr;

    /**
     * All six arguments are Strings, so an ordering mistake compiles silently. A null passed for
     * any answer field is stored as null, since nothing substitutes a default.
     */
    public SupportMessageModel(String id, String userText, String create_time_fr, String support_name, String answer_text, String answer_time_fr) {
        this.id = id;
        this.userText = userText;
        this.create_time_fr = create_time_fr;
        this.support_name = support_name;
        this.answer_text = answer_text;
        this.answer_time_fr = answer_time_fr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public String getCreate_time_fr() {
        return create_time_fr;
    }

    public void setCreate_time_fr(String create_time_fr) {
        this.create_time_fr = create_time_fr;
    }

    public String getSupport_name() {
        return support_name;
    }

    public void setSupport_name(String support_name) {
        this.support_name = support_name;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public void setAnswer_text(String answer_text) {
        this.answer_text = answer_text;
    }

    public String getAnswer_time_fr() {
        return answer_time_fr;
    }

    public void setAnswer_time_fr(String answer_time_fr) {
        this.answer_time_fr = answer_time_fr;
    }
}
