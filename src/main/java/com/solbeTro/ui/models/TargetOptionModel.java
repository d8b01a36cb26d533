/*
 * Record of one option with an id, a quantity, a sku string, an int price and price increment, a
 * product_id and a nested ProductModel. The seven-argument constructor sets every field. Each
 * field has a getter and a setter.
 */
package com.solbeTro.ui.models;

public class TargetOptionModel {
    private int id, quantity, product_id, price, price_increment;
    private String sku;
    private ProductModel product;

    /**
     * Argument order differs from field order: sku comes third, and price_increment comes before
     * product_id and price. Positional calls must follow this parameter list, not the field
     * declarations.
     */
    public TargetOptionModel(int id, int quantity, String sku, int price_increment, int product_id, int price, ProductModel product) {
        this.id = id;
        this.quantity = quantity;
        this.sku = sku;
        this.price_increment = price_increment;
        // product_id and product are stored separately, and nothing here keeps product_id equal to
        // the nested product's id.
        this.product_id = product_id;
        this.price = price;
        this.product = product;
    }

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

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPrice_increment(int price_increment) {
        this.price_increment = price_increment;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
