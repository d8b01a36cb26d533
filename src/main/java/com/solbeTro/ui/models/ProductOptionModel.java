/*
 * Read-only record of one option: ids, a quantity, an int price and price increment, a sku string
 * and a nested ProductModel. No setters exist, so fields keep their defaults unless filled from
 * outside the class.
 */
package com.solbeTro.ui.models;

public class ProductOptionModel {
    private int id, quantity, price_increment, price, product_id;
    private String sku;
    private ProductModel product;

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getPrice_increment() {
        return price_increment;
    }

    public ProductModel getProduct() {
        return product;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSku() {
        return sku;
    }
}
