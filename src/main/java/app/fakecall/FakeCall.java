/*
 * Plain mutable model for one call-screen button, holding its label, icon resource and toggled
 * state; the adapter flips the state and swaps the icon on each tap.
 */
package app.fakecall;

public class FakeCall {
    public boolean selected;
    public String name;
    public int iconRes;

    public FakeCall(boolean selected, String name, int iconRes) {
        this.selected = selected;
        this.name = name;
        this.iconRes = iconRes;
    }
    public FakeCall() {
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
