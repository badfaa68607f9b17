/*
 * Declares a serializable contract for records that carry who added and who last updated them, as
 * a Long and a name each, plus a Date for each event.
 */
package com.prirator.cief.ibatis.domain;

import java.io.Serializable;
import java.util.Date;

public interface BaseEntity extends Serializable {

	public Long getAdderSn();

	public void setAdderSn(Long adderSn);

	public String getAdderName();

	public void setAdderName(String adderName);

	public Date getAddTime();

	public void setAddTime(Date addTime);

	public Long getUpdaterSn();

	public void setUpdaterSn(Long updaterSn);

	public String getUpdaterName();

	public void setUpdaterName(String updaterName);

	public Date getUpdateTime();

	public void setUpdateTime(Date updateTime);

}
