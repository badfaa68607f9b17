package com.prirator.cief.ibatis;

import com.prirator.cief.ibatis.domain.PageInfo;

import java.util.List;

/**
 * Criteria of SampleUser: its name without "Criteria" gives the namespace Sample_User. The record
 * holds the values of updateByCriteriaSelective.
 */
public class SampleUserCriteria {
    /**
     * The conditions live in a PageInfo, so createCriteria and or act as PageInfo's do.
     */
    private final PageInfo page = new PageInfo();
    /**
     * Only updateByCriteriaSelective reads the record. It is null otherwise.
     */
    private SampleUser record;

    public PageInfo.Criteria createCriteria() {
        return page.createCriteria();
    }

    public void or(PageInfo.Criteria criteria) {
        page.or(criteria);
    }

    public List<PageInfo.Criteria> getOredCriteria() {
        return page.getOredCriteria();
    }

    public SampleUser getRecord() {
        return record;
    }

    public void setRecord(SampleUser record) {
        this.record = record;
    }
}
