/*
 * Test subclass whose getLoginUser builds a new Auth with a fixed username and user number on
 * every call.
 */
package com.prirator.cief.ibatis.service;

import com.prirator.cief.cop.ws.auth.Auth;

/**
 * 测试代码专用，返回固定的可测试Auth对象
 */
public class TestServiceSupport extends ServiceSupport {

    @Override
    public Auth getLoginUser() {
        Auth auth = new Auth();
        auth.setUsername("copTestUser");
        auth.setUserSn(999999999L);
        return auth;
    }
}
