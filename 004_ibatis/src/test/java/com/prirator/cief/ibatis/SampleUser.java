/*
 * A JavaBean that holds one sample_user row per instance, with one property for each column. The
 * id property is the key that the wrapper's by-key calls use, and the audit and is_delete
 * properties are filled by the wrapper's writes rather than by callers.
 */
package com.prirator.cief.ibatis;

import com.prirator.cief.ibatis.domain.BaseEntity;
import com.prirator.cief.ibatis.domain.EntityDelete;

import java.util.Date;
import java.util.List;

/**
 * Sample entity of the table sample_user; without @SqlMap its namespace is Sample_User.
 */
public class SampleUser implements BaseEntity, EntityDelete {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String name;
    private String remark;
    /**
     * The table keeps this list as text, and the tests read a NULL column back as an empty list.
     */
    private List<Double> scores;
    /**
     * The wrapper's tested writes set this to 0 on insert and to 1 on a logical delete.
     */
    private Integer isDelete;
    /**
     * The four adder fields come from the Auth at insert and are not changed by
     * updateByKeySelective.
     */
    private Long adderSn;
    private String adderName;
    private Date addTime;
    /**
     * The updater fields take the current Auth at every insert and update.
     */
    private Long updaterSn;
    private String updaterName;
    private Date updateTime;

    public SampleUser() {
    }

    /**
     * All other properties stay null, so selective writes skip them, and new SampleUser(id, null)
     * serves as a key for selectByKey.
     */
    public SampleUser(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Double> getScores() {
        return scores;
    }

    public void setScores(List<Double> scores) {
        this.scores = scores;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Long getAdderSn() {
        return adderSn;
    }

    public void setAdderSn(Long adderSn) {
        this.adderSn = adderSn;
    }

    public String getAdderName() {
        return adderName;
    }

    public void setAdderName(String adderName) {
        this.adderName = adderName;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Long getUpdaterSn() {
        return updaterSn;
    }

    public void setUpdaterSn(Long updaterSn) {
        this.updaterSn = updaterSn;
    }

    public String getUpdaterName() {
        return updaterName;
    }

    public void setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
