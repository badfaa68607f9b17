/*
 * Base for services that stamp audit fields on entities: who added and updated a row, and when.
 * Subclasses supply the current user through getLoginUser, and getInstance picks the subclass from
 * a type string. setNewObjectDefaultValue fills the adder fields, then calls
 * setUpdateObjectDefaultValue, which fills the updater fields. When adderSn is empty, it first
 * copies the adder fields from the stored row through the injected IbatisWrapper, so that wrapper
 * must be set before updates.
 */
package com.prirator.cief.ibatis.service;

import com.prirator.cief.cop.ws.auth.Auth;
import com.prirator.cief.ibatis.IbatisWrapper;
import com.prirator.cief.ibatis.domain.BaseEntity;

import java.util.Date;

public abstract class ServiceSupport {

    public static final String DEP = "dep";

    public static final String TEST = "test";

    private IbatisWrapper ibatisWrapper;

    public IbatisWrapper getIbatisWrapper() {
        return ibatisWrapper;
    }

    public void setIbatisWrapper(IbatisWrapper ibatisWrapper) {
        this.ibatisWrapper = ibatisWrapper;
    }

    /**
     * 根据类型获取相应的支持者
     * 
     * @param type TEST/DEP
     * @return 对应的支持者，类型未知时为null
     */
    public static ServiceSupport getInstance(String type) {
        // type must not be null, since equals is called on it; any value other than the two
        // constants gives null.
        if (type.equals(DEP)) {
            return new DefaultServiceSupport();
        }
        else if (type.equals(TEST)) {
            return new TestServiceSupport();
        }
        return null;
    }

    /**
     * 获取登录用户
     * 
     * @return 登录用户
     */
    public abstract Auth getLoginUser();

    /**
     * 设置新对象的adderName,adderSn,addTime
     * 
     * @param baseEntity
     * @return baseEntity
     */
    public BaseEntity setNewObjectDefaultValue(BaseEntity baseEntity) {
        String fullname = getLoginUser().getUsername();
        Long userSn = getLoginUser().getUserSn();
        Date dateTime = new Date();
        try {
            baseEntity.setAdderName(fullname);
            baseEntity.setAdderSn(userSn);
            baseEntity.setAddTime(dateTime);
            this.setUpdateObjectDefaultValue(baseEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseEntity;
    }

    /**
     * 设置将更新对象的adderName,adderSn(若无则补充), addTime(若无则补充),updateName, updateSn, updateTime
     * 
     * @param baseEntity
     * @return baseEntity
     */
    public BaseEntity setUpdateObjectDefaultValue(BaseEntity baseEntity) {
        try {
            if (baseEntity.getAdderSn() == null) {
                try {
                    // Reuses the stored row's adder fields so an update built without them keeps
                    // the original creator; if the lookup throws, the stack trace is printed and
                    // the entity keeps its empty adder fields.
                    BaseEntity existObj = this.ibatisWrapper.selectByKey(baseEntity);
                    baseEntity.setAdderSn(existObj.getAdderSn());
                    baseEntity.setAdderName(existObj.getAdderName());
                    baseEntity.setAddTime(existObj.getAddTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            baseEntity.setUpdaterName(getLoginUser().getUsername());
            baseEntity.setUpdaterSn(getLoginUser().getUserSn());
            baseEntity.setUpdateTime(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseEntity;
    }
}
