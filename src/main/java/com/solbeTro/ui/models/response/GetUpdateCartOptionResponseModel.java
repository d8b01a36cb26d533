package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.CartOptionModel;

/**
 * Holds an updated cart option with new_total, new_price and total_price as floats, read-only;
 * nothing here relates the three values.
 */
public class GetUpdateCartOptionResponseModel {
    private CartOptionModel option;
    private float new_total;
    private float new_price;
    private float total_price;

    public float getNew_price() {
        return new_price;
    }

    public float getNew_total() {
        return new_total;
    }

    public CartOptionModel getOption() {
        return option;
    }

    public float getTotal_price() {
        return total_price;
    }
}
