package com.cyvara.network.dto;

import java.util.Objects;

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

    /**
     * Equal on id, so the selection dialogs tick and remove the entries of a loaded staff member.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Person.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((Person) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
