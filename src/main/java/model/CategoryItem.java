package model;

import com.app.model.protocol.bean.User;

/**
 * One choice of a CategoryDialog: its text, an optional text colour (-1 keeps the dialog's), an
 * optional tip line, icon (-1 for none) and the user it stands for.
 */
public class CategoryItem {
    private final String name;
    private int textColor = -1;
    private User user;
    private String tip;
    private int iconRes = -1;

    public CategoryItem(String name) {
        this.name = name;
    }

    public CategoryItem(String name, int textColor) {
        this.name = name;
        this.textColor = textColor;
    }

    public CategoryItem(String name, int textColor, User user) {
        this(name, textColor);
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
