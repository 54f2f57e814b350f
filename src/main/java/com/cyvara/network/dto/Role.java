package com.cyvara.network.dto;

import java.util.Objects;

/**
 * 角色
 */
public class Role {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Equal on id, so the selection dialogs tick and remove the entries of a loaded staff member.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Role.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((Role) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
