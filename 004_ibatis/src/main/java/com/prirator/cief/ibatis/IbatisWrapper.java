/*
 * Runs iBATIS mapped statements for entity and criteria objects, so a statement map can change
 * without touching any DAO or service. Each public method builds a statement id from the
 * argument's class and a fixed suffix, then runs it through the injected SqlMapClient. The class
 * part is the Name of a @SqlMap annotation, or else the class's simple name split with
 * underscores. Inserts and updates first fill default or delete-flag fields. Query rows whose
 * class differs from a requested target class are copied into new target instances, and every
 * SQLException is rethrown unchecked as IbatisRuntimeException.
 */
package com.prirator.cief.ibatis;

import com.prirator.cief.ibatis.annotation.SqlMap;
import com.prirator.cief.ibatis.domain.BaseEntity;
import com.prirator.cief.ibatis.domain.EntityDelete;
import com.prirator.cief.ibatis.domain.PageInfo;
import com.prirator.cief.ibatis.exception.IbatisRuntimeException;
import com.prirator.cief.ibatis.service.ServiceSupport;
import com.prirator.common.utils.ReflectUtils;
import com.prirator.common.utils.TCUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 支持ibatis操作，所有SQLMAP的修改，都不需要修改相应的DAO及Service，采用注解取代ibatis的Template机制
 */
public class IbatisWrapper {

    /**
     * Spring injects the client registered under the qualifier name; the setter at the end of the
     * class lets it be wired by hand instead, and every statement in this class runs through it.
     */
    @Autowired
    @Qualifier(value="ciefSqlMapClient")
    private SqlMapClient sqlMapClient;

    /**
     * Each suffix is appended to a resolved namespace, so a UserInfo entity with no annotation
     * deletes through "User_Info.ibatorgenerated_deleteByPrimaryKey".
     */
    private static final String DELETE_BY_PRIMARYKEY = ".ibatorgenerated_deleteByPrimaryKey";

    private static final String INSERT = ".ibatorgenerated_insert";

    private static final String INSERT_SELECTIVE = ".ibatorgenerated_insertSelective";

    private static final String SELECT_BY_PRIMARYKEY = ".ibatorgenerated_selectByPrimaryKey";

    private static final String UPDATE_BY_PRIMARYKEY_SELECTIVE = ".ibatorgenerated_updateByPrimaryKeySelective";

    private static final String COUNT_BY_EXAMPLE = ".ibatorgenerated_countByExample";

    private static final String DELETE_BY_EXAMPLE = ".ibatorgenerated_deleteByExample";

    private static final String SELECT_BY_EXAMPLE = ".ibatorgenerated_selectByExample";

    private static final String SELECT_LIST_RECORD = ".ibatorgenerated_selectListRecord";

    private static final String SELECT_LIST_COUNT = ".ibatorgenerated_selectListCount";

    private static final String UPDATE_BY_EXAMPLE_SELECTIVE = ".ibatorgenerated_updateByExampleSelective";

    private static final String SELECT_BY_EXAMPLE_BLOB = ".ibatorgenerated_selectByExampleWithBLOBs";

    /**
     * Suffix stripped from criteria class names so a criteria object resolves to the same
     * namespace as its entity.
     */
    private static final String CLAUSE_CLASS_SUFFIX = "Criteria";

    /**
     * Obtained once per wrapper from the static getInstance factory; it fills default values on
     * BaseEntity objects before insert and update.
     */
    private ServiceSupport serviceSupport = ServiceSupport.getInstance(ServiceSupport.DEP);

    private <T> String acquireSqlMapName(T t) {
        String sqlMapName = "";
        Class<?> clazz = t.getClass();
        SqlMap sqlMap = null;
        while (clazz != null) {
            sqlMap = clazz.getAnnotation(SqlMap.class);
            if (sqlMap != null) {
                break;
            }else if (clazz.getSuperclass() == Object.class) {
                break;
            }
            clazz = clazz.getSuperclass();
        }

        if (sqlMap == null) {
            // With no annotation found, the name comes from the class where the walk stopped,
            // which is the topmost superclass below Object, not necessarily the runtime class of
            // t.
            sqlMapName = this.parseToTableName(clazz.getSimpleName());
        }
        else {
            sqlMapName = sqlMap.Name();
        }
        return sqlMapName;

    }

    /**
     * Puts an underscore before each uppercase letter except one at the very start and keeps case
     * as is: "UserInfo" gives "User_Info", "ABc" gives "A_Bc".
     */
    private String parseToTableName(String sqlMapName) {
        StringBuffer sb = new StringBuffer();
        for (char c : sqlMapName.toCharArray()) {
            if (Character.isUpperCase(c) && sb.length() > 0) {
                sb.append("_");
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private <U> String acquireSqlMapNameByExample(U u) {

        SqlMap sqlMap = u.getClass().getAnnotation(SqlMap.class);
        if (sqlMap == null) {
            String simpleName = u.getClass().getSimpleName();
            // Strips a trailing "Criteria" before underscoring, so "UserInfoCriteria" gives
            // "User_Info", the namespace of "UserInfo".
            simpleName = simpleName.endsWith(CLAUSE_CLASS_SUFFIX) ? simpleName.substring(0, simpleName.lastIndexOf(CLAUSE_CLASS_SUFFIX)) : simpleName;
            return this.parseToTableName(simpleName);
        }
        else {
            return sqlMap.Name();
        }
    }

    /**
     * Returns the row count the delete statement reports; the entity itself is the parameter, so
     * its key fields must be set.
     */
    public <T> int deleteByKey(T t) {

        try {

            return sqlMapClient.delete(this.acquireSqlMapName(t) + IbatisWrapper.DELETE_BY_PRIMARYKEY, t);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    public <T> void insert(T t) {
        try {
            // Defaults are filled before the statement id is built, so the insert statement sees
            // the values ServiceSupport sets.
            if (t instanceof BaseEntity) {
                serviceSupport.setNewObjectDefaultValue((BaseEntity)t);
            }

            // New rows that support logical deletion are marked with the "0" value, the
            // counterpart of the "1" set by deleteByKeySelectiveForLogic.
            if (t instanceof EntityDelete) {
                ((EntityDelete) t).setIsDelete(TCUtil.iv("0"));
            }
            sqlMapClient.insert(this.acquireSqlMapName(t) + IbatisWrapper.INSERT, t);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * Unlike insert, no default values or delete flag are filled here, so the caller must set
     * them.
     */
    public <T> void insertSelective(T t) {
        try {
            sqlMapClient.insert(this.acquireSqlMapName(t) + IbatisWrapper.INSERT_SELECTIVE, t);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * Looks up by the key fields on t and returns a fresh object, or null when no row matches; the
     * result is converted to t's runtime class when the mapped result class differs.
     */
    public <T> T selectByKey(T t) {

        try {

            return convertIfNecessary(sqlMapClient.queryForObject(this.acquireSqlMapName(t) + IbatisWrapper.SELECT_BY_PRIMARYKEY, t),t.getClass());
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * Returns obj unchanged only when its class equals clazz exactly; a subclass of clazz is also
     * copied into a new clazz instance.
     */
    private <T> T convertIfNecessary(Object obj, Class<? extends Object> clazz){
    	if(obj == null){
    		return null;
    	}
    	if(obj.getClass() == clazz){
    		return (T) obj;
    	}else{
    		Object o = null;
    		try {
				// Needs an accessible no-argument constructor; any failure here yields null rather
				// than an exception.
				o = clazz.newInstance();
			} catch (Exception e) {
				return null;
			}
    		// Properties are carried from the query row into the new instance by ReflectUtils, so
    		// only fields that helper copies reach the result.
    		ReflectUtils.copyPropertis(obj, o);
    		return (T) o;
    	}
    }

    public <T> int updateByKeySelective(T t) {
        try {
            if (t instanceof BaseEntity) {
                // The wrapper hands itself to the shared ServiceSupport before defaults are set,
                // so that call can use this wrapper.
                serviceSupport.setIbatisWrapper(this);
                serviceSupport.setUpdateObjectDefaultValue((BaseEntity)t);
            }

            return sqlMapClient.update(this.acquireSqlMapName(t) + IbatisWrapper.UPDATE_BY_PRIMARYKEY_SELECTIVE, t);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * 逻辑删除方法
     */
    public <T> int deleteByKeySelectiveForLogic(T t) {
    	// Logical delete runs the same selective update as updateByKeySelective but skips
    	// ServiceSupport defaults; for EntityDelete objects it sets the flag to the "1" value
    	// first.
    	try {
			if(t instanceof EntityDelete){
				((EntityDelete)t).setIsDelete(TCUtil.iv("1"));
			}
			return sqlMapClient.update(this.acquireSqlMapName(t) + IbatisWrapper.UPDATE_BY_PRIMARYKEY_SELECTIVE, t);
		} catch (SQLException e) {
			throw new IbatisRuntimeException(e);
		}
    }

    public <U> int countByCriteria(U u) {
        try {
            // The count statement must return an Integer; a null result would fail on unboxing,
            // not return zero.
            return ((Integer) sqlMapClient.queryForObject(this.acquireSqlMapNameByExample(u) + IbatisWrapper.COUNT_BY_EXAMPLE, u)).intValue();
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    public <U> int deleteByCriteria(U u) {
        try {
            return sqlMapClient.delete(this.acquireSqlMapNameByExample(u) + IbatisWrapper.DELETE_BY_EXAMPLE, u);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T, U> List<T> selectByCriteria(U u, Class<?> targetClass) {
        try {
        	List<Object> objs = sqlMapClient.queryForList(this.acquireSqlMapNameByExample(u) + IbatisWrapper.SELECT_BY_EXAMPLE, u);
        	// Conversion is decided by the first row alone: if it already has targetClass, the raw
        	// list is returned as is; a null targetClass or an empty list also returns it
        	// unconverted.
        	if(objs != null && objs.size() != 0 && targetClass != null && objs.get(0).getClass() != targetClass){
        		List<T> result = new ArrayList<T>();
        		for(Object o : objs){
        			T t = convertIfNecessary(o,targetClass);
        			result.add(t);
        		}
        		return result;
        	}else{
        		return (List<T>) objs;
        	}

        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * Same conversion as the criteria overload, but the caller gives the full statement id and
     * parameter, so no namespace is resolved.
     */
    @SuppressWarnings("unchecked")
    public <T, U> List<T> selectByCriteria(String sqlMapNameKey, Class<?> targetClass, Object param) {
        try {
        	List<Object> objs = sqlMapClient.queryForList(sqlMapNameKey, param);
        	if(objs != null && objs.size() != 0 && targetClass != null && objs.get(0).getClass() != targetClass){
        		List<T> result = new ArrayList<T>();
        		for(Object o : objs){
        			T t = convertIfNecessary(o,targetClass);
        			result.add(t);
        		}
        		return result;
        	}else{
        		return (List<T>) objs;
        	}

        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * Fetches every matching row and keeps the first, so the statement's ordering decides which
     * one is returned.
     */
    public <T, U> T selectFirstByExample(U u, Class<?> targetClass) {
        List<T> ts = this.selectByCriteria(u, targetClass);
        if(ts != null && ts.size() >= 1){
        	return ts.get(0);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T, U> List<T> selectByCriteriaWithBlob(U u, Class<?> targetClass) {
        try {
        	List<Object> objs = sqlMapClient.queryForList(this.acquireSqlMapNameByExample(u) + IbatisWrapper.SELECT_BY_EXAMPLE_BLOB, u);
        	if(objs != null && objs.size() != 0 && targetClass != null && objs.get(0).getClass() != targetClass){
        		List<T> result = new ArrayList<T>();
        		for(Object o : objs){
        			T t = convertIfNecessary(o,targetClass);
        			result.add(t);
        		}
        		return result;
        	}else{
        		return (List<T>) objs;
        	}
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    public <U> int updateByCriteriaSelective(U u) {
        try {

            return sqlMapClient.update(this.acquireSqlMapNameByExample(u) + IbatisWrapper.UPDATE_BY_EXAMPLE_SELECTIVE, u);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    /**
     * The namespace comes from the PageInfo class itself and the statement id from
     * page.getListSqlId(); rows are skipped by getStartRecord() and capped at getPerPageInt().
     */
    public List<Map<String, Object>> selectListRecord(PageInfo page) {
    	try {
			return sqlMapClient.queryForList(this.acquireSqlMapName(page) + "."+page.getListSqlId(),
					page, page.getStartRecord(), page.getPerPageInt());
		} catch (SQLException e) {
			throw new IbatisRuntimeException(e);
		}
    }

    @SuppressWarnings("unchecked")
    public <T, U> List<T> selectDomainListRecord(U u, PageInfo page, Class<?> targetClass) {
        try {
        	// Runs the plain selectByExample statement with paging: with start 20 and 10 per page,
        	// rows 21 to 30 are returned.
        	List<Object> objs = sqlMapClient.queryForList(this.acquireSqlMapNameByExample(u) + IbatisWrapper.SELECT_BY_EXAMPLE, u, page.getStartRecord(), page.getPerPageInt());
        	if(objs != null && objs.size() != 0 && targetClass != null && objs.get(0).getClass() != targetClass){
        		List<T> result = new ArrayList<T>();
        		for(Object o : objs){
        			T t = convertIfNecessary(o,targetClass);
        			result.add(t);
        		}
        		return result;
        	}else{
        		return (List<T>) objs;
        	}
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T, U> List<T> selectListRecord(U u, PageInfo page, Class<?> targetClass) {
        try {
        	// Unlike selectDomainListRecord, this uses the selectListRecord statement, which
        	// receives the criteria object u.
        	List<Object> objs = sqlMapClient.queryForList(this.acquireSqlMapNameByExample(u) + IbatisWrapper.SELECT_LIST_RECORD, u, page.getStartRecord(), page.getPerPageInt());
        	if(objs != null && objs.size() != 0 && targetClass != null && objs.get(0).getClass() != targetClass){
        		List<T> result = new ArrayList<T>();
        		for(Object o : objs){
        			T t = convertIfNecessary(o,targetClass);
        			result.add(t);
        		}
        		return result;
        	}else{
        		return (List<T>) objs;
        	}
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }
    }
    public <U> int selectListCount(U u, PageInfo page) {
        int rows = 0;
        try {
            // The criteria object only chooses the namespace; the count statement receives the
            // PageInfo as its parameter.
            rows = (Integer) sqlMapClient.queryForObject(this.acquireSqlMapNameByExample(u) + IbatisWrapper.SELECT_LIST_COUNT, page);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }

        return rows;
    }

    @SuppressWarnings("unchecked")
    public <T, U> T selectNextByCriteriaWithBlob(U u, int nextPos, Class<?> targetClass) {

        try {
            // 只需要一条记录，因此返回制定的第一条。
            List<Object> results = sqlMapClient.queryForList(this.acquireSqlMapNameByExample(u) + IbatisWrapper.SELECT_BY_EXAMPLE_BLOB, u, nextPos, 1);

            if (results == null || results.isEmpty()) {
                return null;
            }
            // A null targetClass makes the conversion fail inside its try block, so null is
            // returned, not the row.
            return convertIfNecessary(results.get(0),targetClass);
        }
        catch (SQLException e) {
            throw new IbatisRuntimeException(e);
        }

    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }
}
