/*
 * Holds one pop-up setting: its fixed Type, the option labels and the index of the selected label.
 * Setters return the same instance so calls can be chained, and selected stays 0 until it is set.
 */
package ru.noties.sunandclouds.view;

public class PopUpOption {

    private final Type type;
    private String[] options;
    private int selected;

    public PopUpOption(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String[] getOptions() {
        return options;
    }

    public PopUpOption setOptions(String[] options) {
        this.options = options;
        return this;
    }

    public int getSelected() {
        return selected;
    }

    public PopUpOption setSelected(int selected) {
        this.selected = selected;
        return this;
    }

    public enum Type {
        TEMPERATURE_UNIT,
        UPDATE_INTERVAL,
        NOTIFICATION_CLICK
    }
}
