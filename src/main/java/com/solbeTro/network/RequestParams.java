/*
 * Builds the org.json JSONObject request bodies that the network layer sends. Most builders put
 * named keys one at a time. The rest fill a request model, serialize it with Gson and parse the
 * string back into a JSONObject, so their keys follow the model's field names. Every builder
 * except createEmptyJson catches any Exception, prints its stack trace and returns null. Callers
 * must therefore check for null before sending.
 */
package com.solbeTro.network;

import android.content.Context;

import com.solbeTro.ui.models.FrequentModel;
import com.solbeTro.ui.models.SpecificModel;
import com.solbeTro.ui.models.request.ChangeRequestStatusRequestModel;
import com.solbeTro.ui.models.request.ChangeServiceRequestPriceRequestModel;
import com.solbeTro.ui.models.request.ContactUsRequestModel;
import com.solbeTro.ui.models.request.ReportUserRequestModel;
import com.solbeTro.ui.models.request.WorkingScheduleRequestModel;
import com.solbeTro.ui.models.response.GetWorkingScheduleResponseModel;
import com.solbeTro.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RequestParams {

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null email or
     * device_token yields a body without that key. device_type is always the literal "android".
     */
    public static JSONObject createLoginJson(Context context, String email, String pass, String device_token) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("password", pass);
            params.put("device_guid", NetworkUtils.getDeviceGuid(context));
            params.put("device_type", "android");
            params.put("device_token", device_token);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The token argument is sent as provider_id and the type argument as name. The device fields
     * match createLoginJson.
     */
    public static JSONObject createSocialLoginJson(Context context, String token, String type, String email, String device_token, String avatar) {
        JSONObject params = new JSONObject();
        try {
            params.put("provider_id", token);
            params.put("name", type);
            params.put("email", email);
            params.put("device_guid", NetworkUtils.getDeviceGuid(context));
            params.put("device_type", "android");
            params.put("device_token", device_token);
            params.put("avatar", avatar);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Carries only the device_guid from NetworkUtils, the same value that the login builders send.
     */
    public static JSONObject createDeviceJson(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("device_guid", NetworkUtils.getDeviceGuid(context));
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call returns a new object, so callers can add keys without affecting other bodies.
     */
    public static JSONObject createEmptyJson() {
        return new JSONObject();
    }

    public static JSONObject createEmailJson(String email) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createWorkingScheduleResponseJson(ArrayList<FrequentModel> frequent, ArrayList<SpecificModel> workSpecific, ArrayList<SpecificModel> holidaySpecific) {
        try {
            GetWorkingScheduleResponseModel requestModel = new GetWorkingScheduleResponseModel(frequent, workSpecific, holidaySpecific);
            // The model is turned into a string by Gson and then parsed into a JSONObject; a failure
            // in either step returns null.
            String jsonStr = new com.google.gson.Gson().toJson(requestModel);
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gson skips null fields by default, so a null service_id is left out of the body rather than
     * sent as null.
     */
    public static JSONObject createWorkingScheduleJson(String service_id, ArrayList<String> dates) {
        try {
            WorkingScheduleRequestModel requestModel = new WorkingScheduleRequestModel(service_id, dates);
            String jsonStr = new com.google.gson.Gson().toJson(requestModel);
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createContactUsJson(String email, String subject, String message) {
        try {
            // The model takes its arguments as message, subject, email, which is not the order
            // this method receives them in.
            ContactUsRequestModel requestModel = new ContactUsRequestModel(message, subject, email);
            String jsonStr = new com.google.gson.Gson().toJson(requestModel);
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * reported_id stays a JSON number here because Gson writes the int field as a number, not as a
     * string.
     */
    public static JSONObject createReportUserJson(String message, int reported_id) {
        try {
            ReportUserRequestModel requestModel = new ReportUserRequestModel(message, reported_id);
            String jsonStr = new com.google.gson.Gson().toJson(requestModel);
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createChangeStatusJson(String requestId, String status, String note, String imagePaths) {
        try {
            ChangeRequestStatusRequestModel requestModel = new ChangeRequestStatusRequestModel(requestId, status, note, imagePaths);
            String jsonStr = new com.google.gson.Gson().toJson(requestModel);
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * price is a float, so Gson writes it from the float value, for example 12.5f as 12.5.
     */
    public static JSONObject createChangePriceJson(float price, int id, String status, String note, String imagePaths) {
        try {
            ChangeServiceRequestPriceRequestModel requestModel = new ChangeServiceRequestPriceRequestModel(price, id, status, note, imagePaths);
            String jsonStr = new com.google.gson.Gson().toJson(requestModel);
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createRegisterJson(String name, String email, String pass) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("email", email);
            params.put("password", pass);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The new password goes under "password" and the old one under "old_password".
     */
    public static JSONObject createPasswordJson(String oldPass, String newPass) {
        JSONObject params = new JSONObject();
        try {
            params.put("old_password", oldPass);
            params.put("password", newPass);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createResetPasswordJson(String email, String code, String password) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("code", code);
            params.put("password", password);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createPhoneCodeJson(String phone, String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("code", code);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static JSONObject createEmailCodeJson(String email, String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("code", code);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject createAddressJson(String address, String city_id, String phone) {
        JSONObject params = new JSONObject();
        try {
            params.put("address", address);
            params.put("city_id", city_id);
            params.put("phone", phone);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Numbers and coordinates are sent as strings: is_online 1 becomes "1". Because lat + "" turns
     * null into the text "null", a null lat or lng is sent as that text instead of being dropped.
     */
    public static JSONObject createContactJson(String lat, String lng, String name, String phone, int is_online, String address, String details) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("phone", phone);
            params.put("is_online", is_online + "");
            params.put("address", address);
            params.put("details", details);
            params.put("lat", lat + "");
            params.put("lng", lng + "");
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Numbers become strings through concatenation: categoryId 7 becomes "7", and a double price
     * of 10 becomes "10.0".
     */
    public static JSONObject createServiceJson(boolean isAdding, int categoryId, String description, int isActive, String perItem, double extraFees, double discount, double price, boolean needPrice) {
        JSONObject params = new JSONObject();
        try {
            params.put("category_id", categoryId + "");
            params.put("description", description);
            params.put("is_active", isActive + "");
            // When needPrice is false, the body holds only category_id, description and is_active.
            if (needPrice) {
                params.put("per_item", perItem);
                params.put("extra_fees", extraFees + "");
                params.put("discount_percetage", discount + "");
                params.put("price", price + "");
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null comment is sent as the text "null", because the concatenation runs before put.
     */
    public static JSONObject createCommentJson(String comment, int serviceId, int commentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", comment + "");
            params.put("service_id", serviceId + "");
            // A commentId of 0 or below leaves the key out. For example, commentId 0 gives a body
            // with only content and service_id.
            if(commentId > 0)
                params.put("commnet_id", commentId + "");
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A reportId of 0 or below returns an empty object, the same as createEmptyJson.
     */
    public static JSONObject createReportJson(int reportId) {
        JSONObject params = new JSONObject();
        try {
            if(reportId > 0)
                params.put("report_id", reportId + "");
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
