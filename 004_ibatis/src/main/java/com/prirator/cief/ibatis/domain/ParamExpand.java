package com.prirator.cief.ibatis.domain;

/**
 * 参数扩展<br/>
 * 复制参数的代码和名称，并标记为禁用
 */
public class ParamExpand extends Param {
	private static final long serialVersionUID = 1L;
	
	private boolean disable;

	/**
	 * Copies only text and value from the given param and always starts disabled.
	 */
	public ParamExpand(Param param) {
		this.setText(param.getText());
		this.setValue(param.getValue());
		this.setDisable(true);
	}
	 
	/**
	 * @return the disable
	 */
	public boolean isDisable() {
		return disable;
	}

	/**
	 * @param disable the disable to set
	 */
	public void setDisable(boolean disable) {
		this.disable = disable;
	}
}
