/*
 * Pairs a reply's MetaModel meta block with its data payload, which is kept as an unparsed Gson
 * JsonElement.
 */
package com.solbeTro.models;

import com.google.gson.JsonElement;

public class ServerResponse {
    private MetaModel meta;

    public JsonElement getData() {
        return data;
    }

    private JsonElement data;

    public MetaModel getMeta() {
        return meta;
    }
}
