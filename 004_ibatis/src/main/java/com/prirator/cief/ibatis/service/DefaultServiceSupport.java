/*
 * Supplies the current login user to service code by returning whatever Auth the AuthHolder holds
 * for the current caller.
 */
package com.prirator.cief.ibatis.service;

import com.prirator.cief.cop.ws.auth.Auth;
import com.prirator.cief.cop.ws.auth.AuthHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的ServiceSupport，从AuthHolder获取当前调用者的登录信息
 */
public class DefaultServiceSupport extends ServiceSupport {

    protected Logger log = LoggerFactory.getLogger(DefaultServiceSupport.class.getName());

    @Override
    public Auth getLoginUser() {
        return AuthHolder.getCurrentAuth();
    }
}
