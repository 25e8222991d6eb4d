package model;

import com.app.model.protocol.bean.User;

/**
 * One entry of a choice sheet (CategoryDialog): its text, an optional colour, tip and icon (-1 for
 * the default / none) and, for a list of people, the user it stands for.
 */
public class CategoryItem {
    private final String name;
    private final int textColor;
    private final User user;
    private String tip;
    private int iconRes = -1;

    public CategoryItem(String name) {
        this(name, -1, null);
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

    public int getTextColor() {
        return textColor;
    }

    public User getUser() {
        return user;
    }

    public String getTip() {
        return tip;
    }

    public int getIconRes() {
        return iconRes;
    }
}
