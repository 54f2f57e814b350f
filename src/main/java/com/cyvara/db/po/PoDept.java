package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

import java.util.Objects;

/**
 * equals and hashCode use only id and name, so belraVan and isSelect never affect comparisons.
 */
@DbTable("tb_dept")
public class PoDept {

    /**
     * 科室code
     */
    public String id;

    public String name;

    /*是否住院*/
    public Integer belraVan;

    //客户端选择科室使用字段
    public Integer isSelect;


    public PoDept() {
    }



    public String getId() {
        return id;
    }

    public Integer getBelraVan() {
        return belraVan;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public String getName() {
        return name;
    }

    /**
     * Two depts that differ only in belraVan or isSelect are equal, so contains and remove on
     * collections match them.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // The getClass check makes a subclass instance never equal to a PoDept.
        if (obj == null || PoDept.class != obj.getClass()) {
            return false;
        }


        PoDept po = ((PoDept) obj);


        if (Objects.equals(id, po.id) && Objects.equals(name, po.getName())) {

            return true;

        }

        return false;
    }

    /**
     * Built from the same two fields as equals, so equal objects always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBelraVan(Integer belraVan) {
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
        return "PoDept{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", belraVan=" + belraVan +
                ", isSelect=" + isSelect +
                '}';
    }
}
