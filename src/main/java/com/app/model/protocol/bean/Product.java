/*
 * Describes one product for sale by id, name, tag, its current and original amounts as text, and a
 * selected flag. The amounts stay Strings, so comparing them, for instance "9.9" with "19.9",
 * would need parsing first; nothing here converts them.
 */
package com.app.model.protocol.bean;

public class Product {
    private String id;
    private String name;
    private String tag;
    private String amount;
    private String original_amount;
    /**
     * Defaults to false; nothing here limits selection to one product.
     */
    private boolean is_selected;

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public String getTag() {
        return tag;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
