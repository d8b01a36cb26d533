package com.solbeTro.models;

import c.b.b.l;

/**
 * There are no setters, so both getters return null until the fields are assigned.
 */
public class ServerResponse {
    private MetaModel meta;

    public l getData() {
        return data;
    }

    private l data;

    public MetaModel getMeta() {
        return meta;
    }
}
