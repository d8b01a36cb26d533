package com.solbeTro.ui.models;

/**
 * Named by a field of another model that nothing in this app reads; declared only so that model
 * compiles.
 */
public class VariantModel {
}
