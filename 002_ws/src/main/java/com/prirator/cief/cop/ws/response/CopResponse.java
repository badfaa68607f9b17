/*
 * Generic response wrapper: a success flag plus either an ErrorResponse or a payload of type T.
 * The setters are independent, so the flag, error and payload can be filled in any combination.
 */
package com.prirator.cief.cop.ws.response;

import com.prirator.cief.cop.error.response.ErrorResponse;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB writes this class as a "response" element.
 */
@XmlRootElement( name = "response" )
public class CopResponse<T>  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 是否成功
	 */
	private boolean sucessful;
	/**
	 * 错误的响应
	 */
	private ErrorResponse errorResponse;
	

	/**
	 * 成功的响应
	 */
	private T successCopResponse;
	
	/**
	 * For JAXB and other tools that create the class before they fill it.
	 */
	public CopResponse(){
	}

	/**
	 * Sets only the flag; the error and payload stay null until their setters run.
	 */
	public CopResponse(boolean sucessful){
		this.sucessful = sucessful;
	}
	public boolean isSucessful() {
		return sucessful;
	}

	public void setSucessful(boolean sucessful) {
		this.sucessful = sucessful;
	}


	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}
	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	public T getSuccessCopResponse() {
		return successCopResponse;
	}

	public void setSuccessCopResponse(T successCopResponse) {
		this.successCopResponse = successCopResponse;
	}

	
}
