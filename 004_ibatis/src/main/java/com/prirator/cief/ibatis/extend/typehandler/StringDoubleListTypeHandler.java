package com.prirator.cief.ibatis.extend.typehandler;

import com.prirator.common.utils.StringUtils;
import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

/**
 * List<Double>自定义typeHandler
 */
public class StringDoubleListTypeHandler implements TypeHandlerCallback {

    /*
     * (non-Javadoc)
     * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#getResult(com.ibatis.sqlmap.client.extensions.ResultGetter)
     */
    public Object getResult(ResultGetter getter) throws SQLException {
        String properties = getter.getString();
        // Only a value wrapped in square brackets is parsed as JSON; null, empty or other text
        // yields an empty list instead of a parse error.
        if (!StringUtils.isEmpty(properties) && properties.startsWith("[") && properties.endsWith("]")) {
            JSONArray jsonArray = JSONArray.fromObject(properties);
            // Each element is given back as a Double, whole numbers included.
            List<Double> list = new ArrayList<Double>();
            for (Object number : jsonArray) {
                list.add(((Number) number).doubleValue());
            }
            return list;
        }
        else {
            // A fresh mutable list per call, so callers may add to it without sharing state.
            return new ArrayList<Double>();

        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#setParameter(com.ibatis.sqlmap.client.extensions.ParameterSetter, java.lang.Object)
     */
    public void setParameter(ParameterSetter setter, Object parameter) throws SQLException {
        // The list is written as JSON array text, the form getResult reads; null is written as
        // SQL NULL.
        if (parameter == null) {
            setter.setNull(Types.VARCHAR);
        } else {
            setter.setString(JSONArray.fromObject(parameter).toString());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#valueOf(java.lang.String)
     */
    public Object valueOf(String s) {
        // Any string given here maps to an empty list; its content is ignored.
        return new ArrayList<Double>();
    }
}
