/*
 * City entry extending Item, whose getId and getContent overrides return the stored string id and
 * the city name.
 */
package com.solbeTro.ui.models;

import com.solbeTro.ui.spinner.Item;

public class CityModel extends Item {

    private CountryModel country;
    private String id;
    private String name;
    private int shipping_cost;

    public int getShipping_cost() {
        return shipping_cost;
    }

    public void setShipping_cost(int shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    public CountryModel getCountry() {
        return country;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns name, so any code reading Item content gets the city name, and a null name gives
     * null content.
     */
    @Override
    public String getContent() {
        return name;
    }
}
