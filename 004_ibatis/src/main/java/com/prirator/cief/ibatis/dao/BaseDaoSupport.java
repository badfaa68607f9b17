/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.prirator.cief.ibatis.dao;

public abstract class BaseDaoSupport {

}
