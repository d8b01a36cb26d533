/*
 * Wraps a list of variant options under the key item; it has no accessors.
 */
package com.solbeTro.ui.models;

import java.util.ArrayList;

public class VariantOptionModelResponse {

    private ArrayList<VariantOptionModel> item;
}
