package com.cyvara.network.dto;

/**
 * 医护人员：type 1 医生，2 护士
 */
public class Person {
    public String id;
    public String name;
    public int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
