/*
 * Holds a bottom bar item's icon name and label, both fixed at construction, and a selected flag
 * that is its only changeable state.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

/**
 * One item of the fuel dashboard's bottom bar.
 */
public class BottomItems {
    private final String iconName;
    private final String itemName;
    private boolean selected;

    public BottomItems(String iconName, String itemName, boolean selected) {
        this.iconName = iconName;
        this.itemName = itemName;
        this.selected = selected;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Lets the bar move the highlight from one item to another.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
