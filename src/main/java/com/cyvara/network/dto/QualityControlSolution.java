/*
 * Describes one quality-control solution batch and converts it to and from the PoSolution storage
 * form. It holds a spec, batch and liquid numbers, a type code, production, expiry and creation
 * dates as strings, and a maker name. The single-item transform methods copy the same nine fields
 * in each direction. The list methods loop over the input in order and return a new ArrayList,
 * which is empty whenever NullUtils.isEmpty reports the input as empty.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoSolution;

import java.util.ArrayList;
import java.util.List;

/**
 * 质控液基本信息
 */
public class QualityControlSolution {
	/**
	 * id
	 */
	public int id;

	/**
	 * 规格
	 */
	public int specs;

	/**
	 * 批次号
	 */
	public String batchNum;

	/**
	 * 液体编号
	 */
	public int liquidNum;

	/**
	 * 质控类型
	 */
	public int type;

	/**
	 * 生产日期
	 */
	public String productionDate;

	/**
	 * 过期日期
	 */
	public String expiryDate;

	/**
	 * 创建日期
	 */
	public String createTime;

	/**
	 * 生产商
	 */
	public String enterName;

	/**
	 * Copies all nine fields, id included, into a new PoSolution. Unlike the reverse method, it
	 * does not check its argument first.
	 */
	public static PoSolution transform(QualityControlSolution dtoSolution) {
		PoSolution poSolution = new PoSolution();
		poSolution.setId(dtoSolution.getId());
		poSolution.setSpecs(dtoSolution.getSpecs());
		poSolution.setBatchNum(dtoSolution.getBatchNum());
		poSolution.setLiquidNum(dtoSolution.getLiquidNum());
		poSolution.setType(dtoSolution.getType());
		poSolution.setProductionDate(dtoSolution.getProductionDate());
		poSolution.setExpiryDate(dtoSolution.getExpiryDate());
		poSolution.setCreateTime(dtoSolution.getCreateTime());
		poSolution.setEnterName(dtoSolution.getEnterName());
		return poSolution;
	}

	public static QualityControlSolution transform(PoSolution poSolution) {
		// When NullUtils.isNull holds for the record, this returns null instead of an object, so
		// callers of the single-item method must handle a null result.
		if (NullUtils.isNull(poSolution)) {
			return null;
		}
		QualityControlSolution dtoSolution = new QualityControlSolution();
		dtoSolution.setId(poSolution.getId());
		dtoSolution.setSpecs(poSolution.getSpecs());
		dtoSolution.setBatchNum(poSolution.getBatchNum());
		dtoSolution.setLiquidNum(poSolution.getLiquidNum());
		dtoSolution.setType(poSolution.getType());
		dtoSolution.setProductionDate(poSolution.getProductionDate());
		dtoSolution.setExpiryDate(poSolution.getExpiryDate());
		dtoSolution.setCreateTime(poSolution.getCreateTime());
		dtoSolution.setEnterName(poSolution.getEnterName());
		return dtoSolution;
	}

	/**
	 * This is called transform and the reverse list method transformDTO because two overloads
	 * taking List<QualityControlSolution> and List<PoSolution> would erase to the same signature.
	 */
	public static List<PoSolution> transform(List<QualityControlSolution> list) {
		List<PoSolution> result = new ArrayList<>();
		if (NullUtils.isEmpty(list)) {
			return result;
		}
		for (QualityControlSolution solution : list) {
			result.add(QualityControlSolution.transform(solution));
		}
		return result;
	}

	public static List<QualityControlSolution> transformDTO(List<PoSolution> list) {
		List<QualityControlSolution> result = new ArrayList<>();
		if (NullUtils.isEmpty(list)) {
			return result;
		}
		// A record for which NullUtils.isNull holds is not skipped. The single-item transform
		// returns null and that null is added, so the output keeps the input's size and positions.
		for (PoSolution solution : list) {
			result.add(QualityControlSolution.transform(solution));
		}
		return result;
	}

	public String getBatchNum() {
		return batchNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEnterName() {
		return enterName;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public int getId() {
		return id;
	}

	public int getLiquidNum() {
		return liquidNum;
	}

	public String getProductionDate() {
		return productionDate;
	}

	public int getSpecs() {
		return specs;
	}

	public int getType() {
		return type;
	}

	public void setBatchNum(String batchNum) {
		this.batchNum = batchNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLiquidNum(int liquidNum) {
		this.liquidNum = liquidNum;
	}

	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	public void setSpecs(int specs) {
		this.specs = specs;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "QualityControlSolution{" +
				"id=" + id +
				", specs=" + specs +
				", batchNum='" + batchNum + '\'' +
				", liquidNum=" + liquidNum +
				", type=" + type +
				", productionDate='" + productionDate + '\'' +
				", expiryDate='" + expiryDate + '\'' +
				", createTime='" + createTime + '\'' +
				", enterName='" + enterName + '\'' +
				'}';
	}
}
