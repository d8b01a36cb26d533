/*
 * Mutable holder for one discount rule. It keeps the thresholds min_quantity and min_cost, the
 * amounts get_quantity, get_percentage and extra_money, the product option id, a target option,
 * two per-customer integers and a usage count. Values are stored exactly as given; no method
 * checks a threshold or applies anything.
 */
package com.solbeTro.ui.models;

public class DiscountModel {

    private int id;
    private int product_option_id;
    private String title;
    private String description;
    private String image;
    private String type;
    private int min_quantity;
    private int min_cost;
    /**
     * every_customer and one_to_each_customer are ints, not booleans, so any integer is accepted;
     * this class does not limit them to 0 and 1.
     */
    private int every_customer;
    private int one_to_each_customer;
    private int get_quantity;
    /**
     * A float stored as given, with no range check.
     */
    private float get_percentage;
    /**
     * A long, unlike the other counters, so it holds counts past Integer.MAX_VALUE (2147483647).
     */
    private long used_num;
    private float extra_money;
    private TargetOptionModel target_option;

    /**
     * Leaves every number at 0 and every reference null.
     */
    public DiscountModel() {
    }

    /**
     * Parameter order differs from field order, and min_cost, min_quantity and get_quantity are
     * adjacent ints, so swapping two still compiles; for example, passing 100, 2, 1 there sets
     * min_cost 100, min_quantity 2 and get_quantity 1.
     */
    public DiscountModel(int id, String title, String type, int min_cost, int min_quantity, int get_quantity, float get_percentage, String description, int product_option_id, String image, TargetOptionModel target_option, int every_customer, int one_to_each_customer, long used_num, float extra_money) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.min_cost = min_cost;
        this.min_quantity = min_quantity;
        this.get_quantity = get_quantity;
        this.get_percentage = get_percentage;
        this.description = description;
        this.product_option_id = product_option_id;
        this.image = image;
        this.target_option = target_option;
        this.every_customer = every_customer;
        this.one_to_each_customer = one_to_each_customer;
        this.used_num = used_num;
        this.extra_money = extra_money;
    }

    public float getExtra_money() {
        return extra_money;
    }

    public void setExtra_money(float extra_money) {
        this.extra_money = extra_money;
    }

    public int getMin_cost() {
        return min_cost;
    }

    public void setMin_cost(int min_cost) {
        this.min_cost = min_cost;
    }

    public int getGet_quantity() {
        return get_quantity;
    }

    public void setGet_quantity(int get_quantity) {
        this.get_quantity = get_quantity;
    }

    public float getGet_percentage() {
        return get_percentage;
    }

    public void setGet_percentage(float get_percentage) {
        this.get_percentage = get_percentage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProduct_option_id() {
        return product_option_id;
    }

    public void setProduct_option_id(int product_option_id) {
        this.product_option_id = product_option_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMin_quantity() {
        return min_quantity;
    }

    public void setMin_quantity(int min_quantity) {
        this.min_quantity = min_quantity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public TargetOptionModel getTarget_option() {
        return target_option;
    }

    public void setTarget_option(TargetOptionModel target_option) {
        this.target_option = target_option;
    }

    public int getEvery_customer() {
        return every_customer;
    }

    public void setEvery_customer(int every_customer) {
        this.every_customer = every_customer;
    }

    public int getOne_to_each_customer() {
        return one_to_each_customer;
    }

    public void setOne_to_each_customer(int one_to_each_customer) {
        this.one_to_each_customer = one_to_each_customer;
    }

    public long getUsed_num() {
        return used_num;
    }

    public void setUsed_num(long used_num) {
        this.used_num = used_num;
    }
}
