/*
 * Data holder that Gson fills from JSON, and writes back to JSON, for one record. It covers prices
 * and fees, payment and status, the current and earlier start date and time, user details, a
 * rejection cause and a list of AttachmentModel entries. Every field carries @Expose and a
 * @SerializedName key, so the mapping holds even when Gson is set to skip unannotated fields, and
 * the Java names may differ from the keys. Getters and setters only pass values through; nothing
 * is computed or checked here.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseRequestModel {


    /**
     * Integer rather than int, so a missing or null "id" key leaves null instead of 0; callers
     * unboxing it must check first.
     */
    @Expose

    @SerializedName("id")

    private Integer id;

    @Expose

    @SerializedName("address")

    private String address;

    /**
     * The JSON key keeps the spelling "discount_percetage"; changing the annotation value would
     * stop this field from being filled.
     */
    @Expose

    @SerializedName("discount_percetage")

    private double discountPercetage;

    /**
     * extraFees, basePrice and price are float while discountPercetage is double, so arithmetic
     * mixing them widens to double.
     */
    @Expose

    @SerializedName("extra_fees")

    private float extraFees;

    @Expose

    @SerializedName("base_price")

    private float basePrice;

    @Expose

    @SerializedName("price")

    private float price;

    @Expose

    @SerializedName("payment")

    private String payment;

    @Expose

    @SerializedName("status")

    private String status;

    @Expose

    @SerializedName("status_name")

    private String statusName;

    /**
     * A primitive int, so an absent "rate" reads as 0 and cannot be told apart from a stored 0.
     */
    @Expose

    @SerializedName("rate")

    private int rate;

    /**
     * A boxed Boolean, so it has three states: true, false, or null when the key is missing.
     */
    @Expose

    @SerializedName("reschedulred")

    private Boolean reschedulred;

    @Expose

    @SerializedName("old_start_at_date")

    private String oldStartAtDate;

    @Expose

    @SerializedName("old_start_at_time")

    private String oldStartAtTime;

    @Expose

    @SerializedName("start_at_time")

    private String startAtTime;

    @Expose

    @SerializedName("start_at_date")

    private String startAtDate;

    /**
     * The Java name differs from the JSON key "usr_details"; search for the key, not the field,
     * when tracing server data.
     */
    @Expose

    @SerializedName("usr_details")

    private String userDetails;

    @Expose

    @SerializedName("payment_name")

    private String paymentName;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself: a String, a
     * Boolean, a Double for any number, a map for an object, a list for an array, or null.
     */
    @Expose

    @SerializedName("rescheduled_by_sp")

    private Object rescheduledBySp;

    /**
     * Gson creates each entry through AttachmentModel's public no-arg constructor, so any field it
     * does not fill keeps typeAttachment -1 and imageType "path".
     */
    @Expose

    @SerializedName("attachments")

    private ArrayList<AttachmentModel> attachments;

    @Expose

    @SerializedName("reject_cause")

    private String rejectCause;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getDiscountPercetage() {
        return discountPercetage;
    }

    public void setDiscountPercetage(double discountPercetage) {
        this.discountPercetage = discountPercetage;
    }

    public float getExtraFees() {
        return extraFees;
    }

    public void setExtraFees(float extraFees) {
        this.extraFees = extraFees;
    }

    public float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Both overloads set price; a plain int argument such as setPrice(5) resolves to this float
     * version, because widening is chosen before boxing.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Unboxes and widens to float, so a null argument throws NullPointerException, and values
     * above 2^24 round; for example, 16777217 is stored as 16777216.0.
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public Boolean getReschedulred() {
        return reschedulred;
    }

    public void setReschedulred(Boolean reschedulred) {
        this.reschedulred = reschedulred;
    }

    public String getOldStartAtDate() {
        return oldStartAtDate;
    }

    public void setOldStartAtDate(String oldStartAtDate) {
        this.oldStartAtDate = oldStartAtDate;
    }

    public String getOldStartAtTime() {
        return oldStartAtTime;
    }

    public void setOldStartAtTime(String oldStartAtTime) {
        this.oldStartAtTime = oldStartAtTime;
    }

    public String getStartAtTime() {
        return startAtTime;
    }

    public void setStartAtTime(String startAtTime) {
        this.startAtTime = startAtTime;
    }

    public String getStartAtDate() {
        return startAtDate;
    }

    public void setStartAtDate(String startAtDate) {
        this.startAtDate = startAtDate;
    }

    public String getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(String userDetails) {
        this.userDetails = userDetails;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public Object getRescheduledBySp() {
        return rescheduledBySp;
    }

    public void setRescheduledBySp(Object rescheduledBySp) {
        this.rescheduledBySp = rescheduledBySp;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this model; it is null
     * when the key was absent.
     */
    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public String getRejectCause() {
        return rejectCause;
    }

    public void setRejectCause(String rejectCause) {
        this.rejectCause = rejectCause;
    }
}
