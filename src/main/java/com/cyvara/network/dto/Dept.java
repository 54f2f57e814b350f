/*
 * Department entry with an id, a name, an isSelect flag and a belraVan value. It is built either
 * through the constructors or from the stored PoDept, one record at a time or as a list.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoDept;

import java.util.ArrayList;
import java.util.List;

public class Dept {
    public String id;
    public String name;
    /**
     * Declared as Integer, so the four-argument constructor can store null here, whereas transform
     * always fills in a value.
     */
    public Integer isSelect;
    public int belraVan;

    public Dept() {

    }

    /**
     * Stores the arguments exactly as given and applies no defaults.
     */
    public Dept(String id, String name, Integer isSelect, int belraVan) {
        this.id = id;
        this.name = name;
        this.isSelect = isSelect;
        this.belraVan = belraVan;
    }

    /**
     * Null belraVan and isSelect become 0. id and name are copied as they are, null included.
     */
    public static Dept transform(PoDept poDept) {
        Dept dept = new Dept();
        dept.setBelraVan(NullUtils.defaultIfNull(poDept.getBelraVan(), 0));
        dept.setId(poDept.getId());
        dept.setIsSelect(NullUtils.defaultIfNull(poDept.getIsSelect(), 0));
        dept.setName(poDept.getName());
        return dept;
    }

    /**
     * A null or empty input gives a new empty list. Otherwise it produces one Dept per PoDept, in
     * input order.
     */
    public static List<Dept> transform(List<PoDept> poDeptList) {
        List<Dept> depts = new ArrayList<>();
        if (NullUtils.isEmpty(poDeptList)) {
            return depts;
        }
        for (PoDept dept : poDeptList) {
            depts.add(transform(dept));
        }
        return depts;
    }

    public String getId() {
        return id;
    }

    public int getBelraVan() {
        return belraVan;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBelraVan(int belraVan) {
        this.belraVan = belraVan;
    }

    public void setIsSelect(Integer isSelect) {
        this.isSelect = isSelect;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "Dept{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isSelect=" + isSelect +
                ", belraVan=" + belraVan +
                '}';
    }
}
