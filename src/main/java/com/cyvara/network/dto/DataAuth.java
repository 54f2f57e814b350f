/*
 * Pairs a dataAuthId with a name through public fields and matching getters and setters.
 */
package com.cyvara.network.dto;

public class DataAuth {
    public String dataAuthId;
    public String name;

    public String getDataAuthId() {
        return dataAuthId;
    }

    public String getName() {
        return name;
    }

    public void setDataAuthId(String dataAuthId) {
        this.dataAuthId = dataAuthId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
