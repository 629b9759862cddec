/*
 * Carries a text, an int parts value and a kind string. All three are set only in the constructor
 * and read through getters; with no setters, an instance never changes after construction.
 */
package model;

public class SmsResultModel {

    private String text;
    private int parts;
    private String kind;

    public SmsResultModel(String text, int parts, String kind) {
        this.text = text;
        this.parts = parts;
        this.kind = kind;
    }

    public String getText() {
        return text;
    }


    public int getParts() {
        return parts;
    }


    public String getKind() {
        return kind;
    }

}
