/*
 * Pairs a numeric id with an API token string, both null until set; the id is a boxed Integer, so
 * unboxing an unset one throws.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ApiTokenBto {
    private Integer id;
    private String apiToken;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }
}
