/*
 * Unchecked exception for iBATIS-layer failures; each constructor passes its message and cause
 * straight to RuntimeException, so callers need not declare it.
 */
package com.prirator.cief.ibatis.exception;

public class IbatisRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -820340023958175385L;

    public IbatisRuntimeException() {
        super();
    }

    public IbatisRuntimeException(String message) {
        super(message);
    }

    public IbatisRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public IbatisRuntimeException(Throwable cause) {
        super(cause);
    }
}
