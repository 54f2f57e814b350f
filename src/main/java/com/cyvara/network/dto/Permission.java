/*
 * Represents one permission entry with an id, a description, a depth level, a parent id and a
 * permission key, and builds these objects from PoPermission records. The list method maps each
 * record, in order, through the single-record method.
 */
package com.cyvara.network.dto;

import com.cyvara.db.po.PoPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限
 */
public class Permission {
	/**
	 * 权限id
	 */
	public String id;

	/**
	 * 权限描述
	 */
	public String dcrp;

	/**
	 * 权限层级
	 */
	public int deep;

	/**
	 * 父级权限
	 */
	public String pid;

	/**
	 * 权限标识
	 */
	public String permission;

	/**
	 * Only the id, taken from getPermissionId, and the depth are copied. dcrp, pid and permission
	 * stay null on the result.
	 */
	public static Permission transform(PoPermission poPermission) {
		Permission dtoPermission = new Permission();
		dtoPermission.setId(poPermission.getPermissionId());
		dtoPermission.setDeep(poPermission.getDeep());
		return dtoPermission;
	}

	/**
	 * A null or empty input returns a new empty list, never null, so callers can iterate the
	 * result without a check.
	 */
	public static List<Permission> transform(List<PoPermission> poPermissions) {
		List<Permission> dtoPermissions = new ArrayList<>();

		if (poPermissions == null || poPermissions.isEmpty()) {
			return dtoPermissions;
		}

		for (PoPermission po : poPermissions) {
			dtoPermissions.add(transform(po));
		}
		return dtoPermissions;
	}

	public String getDcrp() {
		return dcrp;
	}

	public int getDeep() {
		return deep;
	}

	public String getId() {
		return id;
	}

	public String getPermission() {
		return permission;
	}

	public String getPid() {
		return pid;
	}

	public void setDcrp(String dcrp) {
		this.dcrp = dcrp;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
