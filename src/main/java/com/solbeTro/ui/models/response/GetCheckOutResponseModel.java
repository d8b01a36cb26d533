package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.UserModel;

/**
 * Holds checkout amounts (discount, shipping, subtotal and total) as strings, plus the user and an
 * ip_in_iraq flag. Only the flag has a setter, so it is the one value a caller can change.
 */
public class GetCheckOutResponseModel {
    /**
     * Amounts stay strings; parse them before any arithmetic.
     */
    private String discount;
    private String shipping;
    private String subtotal;
    private String total;
    private UserModel user;
    private boolean ip_in_iraq;

    public String getDiscount() {
        return discount;
    }

    public String getShipping() {
        return shipping;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotal() {
        return total;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isIp_in_iraq() {
        return ip_in_iraq;
    }

    public void setIp_in_iraq(boolean ip_in_iraq) {
        this.ip_in_iraq = ip_in_iraq;
    }
}
