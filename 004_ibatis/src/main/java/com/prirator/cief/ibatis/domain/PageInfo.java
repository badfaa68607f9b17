/*
 * Carries paging state, query conditions and results between callers and SQL map statements. The
 * current page and page size give a start and end record window; the total record count and page
 * size give the page count. Calls to setCurrentPage and setPerPageInt recompute these values, but
 * setTotalRecord does not, so the total should be set before setPerPageInt for totalPage to match.
 * Conditions live in a list of Criteria groups, and placeholder values live in the attrs map. The
 * query results are held in dataList.
 */
package com.prirator.cief.ibatis.domain;

import com.prirator.cief.ibatis.annotation.SqlMap;
import com.prirator.cief.ibatis.exception.IbatisRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 分页包装的pojo
 * <p/>
 * 提供构建多条件查询的语句、常用的操作参数Map的方法
 */
@SqlMap(Name = "LIST_COLLECTION", Class = PageInfo.class)
public class PageInfo implements Serializable {
    private static final long serialVersionUID = -553736326800368491L;

    //列表选择的Sql ID字段名
    public static final String SQLID_FIELD_NAME = "ListSqlId";


    //设置LIKE模式的枚举
    public enum LikeMode {
        /**
         * Picks where addLikeCriteria puts wildcards: ALL on both sides, PRE only before the
         * content, SUF only after it.
         */
        ALL, PRE, SUF;
    }

    //设置NULL模式的枚举
    public enum NullMode {
        /**
         * Picks the suffix that addNullCriteria appends: "is null" or "is not null".
         */
        NULL, NOT_NULL
    }

    //列表SQL ID
    private String listSqlId = "demo";
    //用于搜索的SqlMap定义中占位符的替换属性值
    private Map<String, Object> attrs = new HashMap<String, Object>();
    // or criteria
    protected List<Criteria> oredCriteria = new ArrayList<Criteria>();
    //排序语句
    private String orderClause = "";

    // current page
    private int currentPage = 1;
    /**
     * Starts at 10, and setPerPageInt keeps it at 1 or more, so the division in calcTotalPage
     * never divides by zero.
     */
    private int perPageInt = 10;
    // query start record
    private int startRecord = 0;
    // query end record
    private int endRecord = 0;

    // 总数
    private Integer totalRecord = 0;
    // 总页数
    private Integer totalPage = 0;

    // 查询结果list
    private List dataList;

    /**
     * Returns a new empty list when none is set. That list is not stored, so anything added to it
     * is lost.
     */
    public List getDataList() {
        if (dataList == null) {
            return new ArrayList();
        }

        return dataList;
    }

    /**
     * 总页数
     *
     * @return the totalPage
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * 设置总页数
     *
     * @param totalPage the totalPage to set
     */
    public void setTotalPage(Integer totalPage) {
        // Overrides the computed count until the next setPerPageInt call recomputes it.
        this.totalPage = totalPage;
    }

    /**
     * 设置属性队列，直接替换掉内部实例
     *
     * @param attrs the attrs to set
     */
    public void setAttrs(Map<String, Object> attrs) {
        // Keeps the given map object itself, so later changes the caller makes to it show up here.
        this.attrs = attrs;
    }

    /**
     * 设置查询条件队列，直接替换掉内部实例
     *
     * @param oredCriteria the oredCriteria to set
     */
    public void setOredCriteria(List<Criteria> oredCriteria) {
        // Keeps the given list itself; later or() and createCriteria() calls add to the caller's
        // list.
        this.oredCriteria = oredCriteria;
    }

    /**
     * @param startRecord the startRecord to set
     */
    public void setStartRecord(int startRecord) {
        // Writes the value straight in; the next setCurrentPage or setPerPageInt call overwrites
        // it.
        this.startRecord = startRecord;
    }

    /**
     * @param endRecord the endRecord to set
     */
    public void setEndRecord(int endRecord) {
        this.endRecord = endRecord;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    /**
     * Only stored and returned by its accessors; nothing else in this class reads it.
     */
    boolean isFixdperPageInt = false;

    /**
     * @return the isFixdperPageInt
     */
    public boolean isFixdperPageInt() {
        return isFixdperPageInt;
    }

    /**
     * @param isFixdperPageInt the isFixdperPageInt to set
     */
    public void setFixdperPageInt(boolean isFixdperPageInt) {
        this.isFixdperPageInt = isFixdperPageInt;
    }

    /**
     * 获取当前页
     *
     * @return the currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 设置当前页，最小值为1
     *
     * @param currentPage the currentPage to set
     */
    public PageInfo setCurrentPage(int currentPage) {
        // Zero or negative pages become page 1.
        this.currentPage = currentPage < 1 ? 1 : currentPage;
        // The record window depends on the page, so it is recomputed right away.
        calcSplitPage();

        return this;
    }

    /**
     * 获取单页记录数
     *
     * @return the perPageInt
     */
    public int getPerPageInt() {
        return perPageInt;
    }

    /**
     * 设置单页记录数(最小值１，没有最大值)
     *
     * @param perPageInt the perPageInt to set
     */
    public PageInfo setPerPageInt(int perPageInt) {
        // Zero or negative sizes become 1.
        this.perPageInt = perPageInt < 1 ? 1 : perPageInt;
        // Page size feeds both the record window and the page count, so both are recomputed.
        calcSplitPage();
        calcTotalPage();

        return this;
    }

    private void calcTotalPage() {
        // Rounds up. For example, 25 records at 10 per page give 2 + 1 = 3 pages, and 20 records
        // give exactly 2.
        totalPage = totalRecord / perPageInt + (totalRecord % perPageInt > 0 ? 1 : 0);
        // With zero records the count is still reported as 1 page.
        totalPage = totalPage < 1 ? 1 : totalPage;
    }

    private void calcSplitPage() {
        // For example, page 3 at 10 per page gives start 20 and end 30, and page 1 gives start 0
        // and end 10.
        startRecord = (currentPage - 1 < 0 ? 0 : currentPage - 1) * perPageInt;
        endRecord = currentPage * perPageInt;
    }

    /**
     * 获取起始记录(第一页是0)
     *
     * @return the startRecord
     */
    public int getStartRecord() {
        return startRecord;
    }

    /**
     * 获取结束记录
     *
     * @return the endRecord
     */
    public int getEndRecord() {
        return endRecord;
    }

    /**
     * 设置列表选择的SqlID，为空时不修改
     *
     * @param listSqlId
     */
    public PageInfo setListSqlId(String listSqlId) {

        // A null or empty id leaves the previous value, which starts as "demo".
        if (StringUtils.isNotEmpty(listSqlId)) {
            this.listSqlId = listSqlId;
        }

        return this;
    }

    /**
     * 列表选择的SqlId
     */
    public String getListSqlId() {
        return listSqlId;
    }

    public void setOrderClause(String orderClause) {
        // Null becomes "", and surrounding spaces are removed.
        this.orderClause = StringUtils.trimToEmpty(orderClause);
    }

    public String getOrderClause() {
        // Blank clauses come back as null, so "" and "   " both yield null, while " id desc "
        // yields "id desc".
        return StringUtils.trimToNull(orderClause);
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public void or(Criteria criteria) {
        // Appends the group without any check.
        oredCriteria.add(criteria);
    }

    /**
     * 创建条件，只有第一个条件会自动加入队列
     */
    public Criteria createCriteria() {
        // Only the first group created joins the list automatically. A second group from this
        // method stays outside until it is passed to or().
        Criteria criteria = new Criteria();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public void clear() {
        // Clears only the criteria groups; attrs, paging and results are kept.
        oredCriteria.clear();
    }

    /**
     * 设置属性
     *
     * @param attrName
     * @param value
     * @throws IbatisRuntimeException
     */
    public void putAttr(String attrName, Object value) {

        // The name must be non-empty; a null value is allowed and stored.
        if (StringUtils.isEmpty(attrName)) {
            throw new IbatisRuntimeException("attrName must not be null!");
        }
        attrs.put(attrName, value);
    }

    /**
     * 获取用于填充SqlMap里的占位的属性值
     */
    public Map<String, Object> getAttrs() {
        return attrs;
    }

    /**
     * 设置总记录数
     *
     * @param totalRecord
     */
    public void setTotalRecord(Integer totalRecord) {
        // Does not recompute totalPage; call setPerPageInt or setTotalPage afterwards for it to
        // match.
        this.totalRecord = totalRecord;
    }

    /**
     * 获取总记录数
     */
    public long getTotalRecord() {
        // Widens the stored Integer to long.
        return this.totalRecord;
    }

    /**
     * 条件构建辅助类
     */
    public static class Criteria {
        // 只有条件，没有值的条件语句，如，IS NULL
        protected List<String> criteriaWithoutValue;
        // 有值的条件语句，如，age = 1
        protected List<Map<String, Object>> criteriaWithSingleValue;
        // 包含列表作为值的语句，如，age in (10, 15...)
        protected List<Map<String, Object>> criteriaWithListValue;
        // 包含范围值的语句，如，age between 10 and 13
        protected List<Map<String, Object>> criteriaWithBetweenValue;
        // 包含Like值的语句，如，name LIKE %**%
        protected List<Map<String, Object>> criteriaWithLikeValue;

        /**
         * The constructor is protected, so code outside the package or subclasses obtains groups
         * through createCriteria(). Every list starts empty, so the getters never return null.
         */
        protected Criteria() {
            super();
            criteriaWithoutValue = new ArrayList<String>();
            criteriaWithSingleValue = new ArrayList<Map<String, Object>>();
            criteriaWithListValue = new ArrayList<Map<String, Object>>();
            criteriaWithBetweenValue = new ArrayList<Map<String, Object>>();
            criteriaWithLikeValue = new ArrayList<Map<String, Object>>();
        }

        /**
         * 至少有一个条件时有效
         */
        public boolean isValid() {
            // Adds up the sizes of all five lists; any single condition of any kind makes the
            // group valid.
            int size = criteriaWithoutValue.size() + criteriaWithSingleValue.size() + criteriaWithListValue.size()
                    + criteriaWithBetweenValue.size() + criteriaWithLikeValue.size();
            if (size > 0) {
                return true;

            } else {
                return false;
            }
        }

        /**
         * This and the other getters return the live lists, so changes made through them alter
         * this group.
         */
        public List<String> getCriteriaWithoutValue() {
            return criteriaWithoutValue;
        }

        public List<Map<String, Object>> getCriteriaWithSingleValue() {
            return criteriaWithSingleValue;
        }

        public List<Map<String, Object>> getCriteriaWithListValue() {
            return criteriaWithListValue;
        }

        public List<Map<String, Object>> getCriteriaWithBetweenValue() {
            return criteriaWithBetweenValue;
        }

        public List<Map<String, Object>> getCriteriaWithLikeValue() {
            return criteriaWithLikeValue;
        }

        /**
         * Stores the text exactly as given, with no trimming; only null is rejected.
         */
        public Criteria addSelfCriterion(String condition) {
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            criteriaWithoutValue.add(condition);
            return this;
        }

        /**
         * 增加NULL条件<br>
         */
        public Criteria addNullCriteria(String fieldName, NullMode mode) {

            // Null and blank names are both turned into "" and then rejected.
            fieldName = (fieldName == null) ? "" : fieldName.trim();

            if ("".equals(fieldName)) {
                throw new RuntimeException("Value for fieldName cannot be empty!");
            }
            // A null mode is treated like NULL. For example, ("age", NOT_NULL) stores "age is not
            // null", and ("age", null) stores "age is null".
            if (mode == null) {
                fieldName += " is null";
            } else {
                switch (mode) {
                    case NULL:
                        fieldName += " is null";
                        break;
                    case NOT_NULL:
                        fieldName += " is not null";
                        break;
                    default:
                        break;
                }
            }

            this.criteriaWithoutValue.add(fieldName);

            return this;
        }

        /**
         * 增加Like 条件<br>
         * 使用'%'||... 这样的拼接形式
         *
         * @param fieldName
         * @param content
         * @param mode
         */
        public Criteria addLikeCriteria(String fieldName, String content, LikeMode mode) {

            fieldName = (fieldName == null) ? "" : fieldName.trim();

            if ("".equals(fieldName)) {
                throw new RuntimeException("Value for fieldName cannot be empty!");
            }

            // Each entry is a map with the keys pre, suf, condition and value. A null mode adds
            // neither pre nor suf, so no wildcard is concatenated.
            Map<String, Object> map = new HashMap<String, Object>();
            if (mode != null) {
                switch (mode) {
                    case ALL:
                        map.put("pre", "'%'||");
                        map.put("suf", "||'%'");
                        break;
                    case PRE:
                        map.put("pre", "'%'||");
                        //内容增加预匹配符
                        break;
                    case SUF:
                        map.put("suf", "||'%'");
                        //内容增加后匹配符号
                        break;

                    default:
                        break;
                }
            }

            map.put("condition", fieldName);

            //对关键字替换转译
            content = StringUtils.replace(content, "\\", "\\\\");
            // Backslashes are doubled first, so the escape backslashes added here are not doubled
            // again. For example, 50%_a\ becomes 50\%\_a\\, and null content stays null.
            content = StringUtils.replace(content, "%", "\\%");
            content = StringUtils.replace(content, "_", "\\_");

            map.put("value", content);
            this.criteriaWithLikeValue.add(map);

            return this;
        }

        /**
         * Stores a map with the keys condition and value. Only the value is checked, and the
         * condition text is kept as given.
         */
        public Criteria addCriterion(String condition, Object value) {
            if (value == null) {
                throw new RuntimeException("Value cannot be null");
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("condition", condition);
            map.put("value", value);
            this.criteriaWithSingleValue.add(map);
            return this;
        }

        /**
         * Stores a map with the keys condition and values; the list is kept as the given object.
         */
        public Criteria addInCriterion(String condition, List<? extends Object> values) {
            if (values == null || values.size() == 0) {
                throw new RuntimeException("Value list cannot be null or empty");
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("condition", condition);
            map.put("values", values);
            this.criteriaWithListValue.add(map);
            return this;
        }

        /**
         * 增加范围条件，一端为空时转为 &gt;= 或 &lt;= 条件
         */
        public Criteria addBetweenCriterion(String field, Object value1, Object value2) {
            // Null or blank field names are rejected after trimming.
            field = StringUtils.trimToEmpty(field);
            if (StringUtils.isEmpty(field)) {
                throw new RuntimeException("field cannot be null");
            }
            // Empty strings count as a missing end.
            value1 = defaultValue(value1);
            value2 = defaultValue(value2);

            // At least one end must be present.
            if (value1 == null && value2 == null) {
                throw new RuntimeException("value1 and value2 cannot be null");
            }

            // The list always has two entries, and one of them may be null.
            List<Object> list = new ArrayList<Object>();
            list.add(value1);
            list.add(value2);

            Map<String, Object> map = new HashMap<String, Object>();
            String condition0 = field + " between";
            String condition1 = "";
            String and = "and";

            // Example: field "age" with (null, 5) stores condition0 "", and "", condition1 "age <=
            // " and values [null, 5]. With (10, null) it stores condition0 "age >= ". With (10,
            // 20) it keeps "age between" and "and".
            if (value1 == null) {
                condition0 = "";
                and = "";
                condition1 = field + " <= ";
            } else if (value2 == null) {
                condition0 = field + " >= ";
                and = "";
                condition1 = "";
            }

            map.put("condition0", condition0);
            map.put("condition1", condition1);
            map.put("and", and);
            map.put("values", list);
            this.criteriaWithBetweenValue.add(map);
            return this;
        }

        /**
         * 字符串null取代空，把空的定义为null;<br />
         *
         * @param value
         */
        private Object defaultValue(Object value) {

            // Only the exact empty string becomes null; a string of spaces is kept as it is.
            // Non-strings and null pass through unchanged.
            if (value instanceof String && value != null) {
                String str = (String) value;
                value = StringUtils.defaultIfEmpty(str, null);

            }

            return value;
        }

    }

}
