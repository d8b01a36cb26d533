package com.solbeTro.ui.models.response;

import com.google.gson.annotations.SerializedName;

import com.solbeTro.ui.models.FrequentModel;
import com.solbeTro.ui.models.SpecificModel;

import java.util.ArrayList;

/**
 * Holds a working schedule as three lists: frequent entries, work-specific entries and
 * holiday-specific entries, the last two sharing SpecificModel. Gson maps JSON keys through
 * SerializedName, so the camelCase field names can differ from the snake_case keys.
 */
public class GetWorkingScheduleResponseModel {
    @SerializedName(value = "frequent")
    private ArrayList<FrequentModel> frequent;
    /**
     * JSON key work_specific fills workSpecific; without the annotation Gson would look for a key
     * named workSpecific.
     */
    @SerializedName(value = "work_specific")
    private ArrayList<SpecificModel> workSpecific;

    /**
     * Likewise maps holiday_specific onto holidaySpecific.
     */
    @SerializedName(value = "holiday_specific")
    private ArrayList<SpecificModel> holidaySpecific;

    /**
     * The only declared constructor, so Java callers must supply all three lists; each is stored
     * by reference as passed.
     */
    public GetWorkingScheduleResponseModel(ArrayList<FrequentModel> frequent, ArrayList<SpecificModel> workSpecific, ArrayList<SpecificModel> holidaySpecific) {
        this.frequent = frequent;
        this.workSpecific = workSpecific;
        this.holidaySpecific = holidaySpecific;
    }

    public ArrayList<FrequentModel> getFrequent() {
        return frequent;
    }

    public ArrayList<SpecificModel> getHolidaySpecific() {
        return holidaySpecific;
    }

    public ArrayList<SpecificModel> getWorkSpecific() {
        return workSpecific;
    }

    public void setFrequent(ArrayList<FrequentModel> frequent) {
        this.frequent = frequent;
    }

    public void setHolidaySpecific(ArrayList<SpecificModel> holidaySpecific) {
        this.holidaySpecific = holidaySpecific;
    }

    public void setWorkSpecific(ArrayList<SpecificModel> workSpecific) {
        this.workSpecific = workSpecific;
    }
}
