package com.app.model.form;

/**
 * A payment to make; showTip shows the result to the user.
 */
public class PayForm extends Form {
    public boolean showTip = true;
}
