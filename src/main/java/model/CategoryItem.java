package model;

import com.app.model.protocol.bean.User;

/**
 * One row of CategoryDialog: its text, an optional tip, icon and text colour (-1 for none), and
 * the user it stands for when the rows are people.
 */
public class CategoryItem {
    private final String name;
    private String tip;
    private int iconRes = -1;
    private final int textColor;
    private final User user;

    public CategoryItem(String name) {
        this(name, -1);
    }

    public CategoryItem(String name, int textColor) {
        this(name, textColor, null);
    }

    public CategoryItem(String name, int textColor, User user) {
        this.name = name;
        this.textColor = textColor;
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public User getUser() {
        return user;
    }
}
