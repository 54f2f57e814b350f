/*
 * Holds a quality-control schedule as three independent values: nextTime as a string, the last
 * check as a long timestamp and the cycle as an int. Nothing here derives nextTime from the other
 * two.
 */
package com.cyvara.network.dto;

/**
 * 质控锁定时间
 */
public class QCLock {

	/**
	 * 下次质控时间
	 */
	public String nextTime;

	/**
	 * 上次质控时间戳
	 */
	public long qcTime;

	/**
	 * 质控周期
	 */
	public int qcCycle;

	public String getNextTime() {
		return nextTime;
	}

	public int getQcCycle() {
		return qcCycle;
	}

	public long getQcTime() {
		return qcTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public void setQcCycle(int qcCycle) {
		this.qcCycle = qcCycle;
	}

	public void setQcTime(long qcTime) {
		this.qcTime = qcTime;
	}

	@Override
	public String toString() {
		return "QCLock{" +
				"nextTime='" + nextTime + '\'' +
				", qcTime=" + qcTime +
				", qcCycle=" + qcCycle +
				'}';
	}
}
