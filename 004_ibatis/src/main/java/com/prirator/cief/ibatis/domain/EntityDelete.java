package com.prirator.cief.ibatis.domain;

/**
 * 是否删除
 * 
 */
public interface EntityDelete {

	/**
	 * 获取是否删除
	 * 
	 * @return the isDelete
	 */
	public Integer getIsDelete();

	/**
	 * 设置是否删除
	 * 
	 * @param isDelete
	 *            the isDelete to set
	 */
	public void setIsDelete(Integer isDelete);
}
