/*
 * Runs IbatisWrapper against a real sample_user table that is created once per class through the
 * SqlMapClient. Each test starts from an empty table and an Auth of "alice" with user sn 7 held by
 * AuthHolder; the assertions expect the wrapper's writes to copy that Auth into the adder and
 * updater columns. Rows are seeded by insertRows, so a test knows each row's id from its argument
 * position. The sql and queryString helpers bypass the wrapper and use the same data source, to
 * run DDL and to read raw column text.
 */
package com.prirator.cief.ibatis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.prirator.cief.cop.ws.auth.Auth;
import com.prirator.cief.cop.ws.auth.AuthHolder;
import com.prirator.cief.ibatis.domain.PageInfo;
import com.prirator.cief.ibatis.domain.PageInfo.LikeMode;
import com.prirator.cief.ibatis.domain.PageInfo.NullMode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class IbatisWrapperTest {

    private static SqlMapClient client;
    private static IbatisWrapper wrapper;

    @BeforeClass
    public static void createTable() throws Exception {
        client = SqlMapClientBuilder.buildSqlMapClient(Resources.getResourceAsReader("ibatis/SqlMapConfig.xml"));
        // The columns match SampleUser's properties one to one; scores is plain text, so a
        // List<Double> is stored as a string.
        sql("create table sample_user (id bigint primary key, name varchar(50), remark clob, scores varchar(200),"
                + " is_delete int, adder_sn bigint, adder_name varchar(50), add_time timestamp,"
                + " updater_sn bigint, updater_name varchar(50), update_time timestamp)");
        // The wrapper is given the same client, so its writes and the raw JDBC helpers see one
        // database.
        wrapper = new IbatisWrapper();
        wrapper.setSqlMapClient(client);
    }

    @Before
    public void clearTable() throws Exception {
        // Rows are deleted rather than the table dropped, so the schema made once survives, and
        // insertRows can reuse ids from 1 without primary key clashes.
        sql("delete from sample_user");
        // The Auth is reset before every test because updateKeepsAdder... switches it to bob, and
        // later tests would otherwise get bob's audit values.
        AuthHolder.setAuth(auth("alice", 7L));
    }

    @Test
    public void insertTakesAuditFieldsFromAuthAndInsertSelectiveWritesAsGiven() {
        // Only id and name are set here, so the adder, updater, times and isDelete 0 read back
        // below must come from insert itself.
        wrapper.insert(new SampleUser(1L, "a"));
        SampleUser stored = wrapper.selectByKey(new SampleUser(1L, null));
        assertEquals("a", stored.getName());
        assertEquals("alice", stored.getAdderName());
        assertEquals(Long.valueOf(7), stored.getAdderSn());
        assertNotNull(stored.getAddTime());
        assertEquals("alice", stored.getUpdaterName());
        assertEquals(Long.valueOf(7), stored.getUpdaterSn());
        assertNotNull(stored.getUpdateTime());
        assertEquals(Integer.valueOf(0), stored.getIsDelete());

        // insertSelective writes only non-null properties, so the audit columns and is_delete stay
        // null.
        wrapper.insertSelective(new SampleUser(2L, "b"));
        stored = wrapper.selectByKey(new SampleUser(2L, null));
        assertEquals("b", stored.getName());
        assertNull(stored.getAdderName());
        assertNull(stored.getIsDelete());
    }

    @Test
    public void updateKeepsAdderAndDeletesLogicallyThenForReal() {
        wrapper.insert(new SampleUser(1L, "a"));
        // The Auth changes between insert and update, so the asserts can tell the kept adder
        // (alice, 7) from the new updater (bob, 8).
        AuthHolder.setAuth(auth("bob", 8L));
        assertEquals(1, wrapper.updateByKeySelective(new SampleUser(1L, "renamed")));
        SampleUser stored = wrapper.selectByKey(new SampleUser(1L, null));
        assertEquals("renamed", stored.getName());
        assertEquals("alice", stored.getAdderName());
        assertEquals(Long.valueOf(7), stored.getAdderSn());
        assertEquals("bob", stored.getUpdaterName());
        assertEquals(Long.valueOf(8), stored.getUpdaterSn());

        // The logical delete only sets is_delete to 1 and the row stays readable; deleteByKey then
        // removes it, and selectByKey gives null.
        assertEquals(1, wrapper.deleteByKeySelectiveForLogic(new SampleUser(1L, null)));
        assertEquals(Integer.valueOf(1), wrapper.selectByKey(new SampleUser(1L, null)).getIsDelete());
        assertEquals(1, wrapper.deleteByKey(new SampleUser(1L, null)));
        assertNull(wrapper.selectByKey(new SampleUser(1L, null)));
    }

    @Test
    public void criteriaConditionsSelectTheMatchingRows() {
        // The rows get ids 1 to 4: "a%b" is 1, "a_b" is 2, the one-backslash "a\b" is 3 and "axb"
        // is 4. Each like pattern must match only its own row, so %, _ and the backslash are
        // matched literally; as wildcards, "a%b" and "a_b" would also match "axb".
        insertRows("a%b", "a_b", "a\\b", "axb");
        assertEquals(asList(1L), ids(like("a%b")));
        assertEquals(asList(2L), ids(like("a_b")));
        assertEquals(asList(3L), ids(like("a\\b")));

        SampleUserCriteria criteria = new SampleUserCriteria();
        // An empty or null bound means no bound: ("", 2) gives id <= 2, so ids 1 and 2; (3, null)
        // gives ids 3 and 4; (2, 3) is inclusive at both ends.
        criteria.createCriteria().addBetweenCriterion("id", "", 2L);
        assertEquals(asList(1L, 2L), ids(criteria));
        criteria = new SampleUserCriteria();
        criteria.createCriteria().addBetweenCriterion("id", 3L, null);
        assertEquals(asList(3L, 4L), ids(criteria));
        criteria = new SampleUserCriteria();
        criteria.createCriteria().addBetweenCriterion("id", 2L, 3L);
        assertEquals(asList(2L, 3L), ids(criteria));

        SampleUser withRemark = new SampleUser(5L, "r");
        withRemark.setRemark("remark");
        wrapper.insert(withRemark);
        criteria = new SampleUserCriteria();
        // Row 5 has a remark, so "id in (1, 5) and remark is null" keeps only 1; the or'ed
        // criteria adds the row named "axb", id 4, giving 1 and 4.
        criteria.createCriteria().addInCriterion("id in", asList(1L, 5L)).addNullCriteria("remark", NullMode.NULL);
        criteria.or(criteria.createCriteria().addCriterion("name =", "axb"));
        assertEquals(asList(1L, 4L), ids(criteria));
    }

    @Test
    public void criteriaCountSelectUpdateAndDelete() {
        insertRows("a", "b", "c");
        SampleUserCriteria criteria = new SampleUserCriteria();
        // Rows 1 to 3 exist, so a lower bound of 2 with an empty upper bound selects ids 2 and 3.
        criteria.createCriteria().addBetweenCriterion("id", 2L, "");
        assertEquals(2, wrapper.countByCriteria(criteria));
        // The statement id is given in full; its Sample_User namespace is the one derived from
        // SampleUser.
        List<SampleUser> byId = wrapper.selectByCriteria("Sample_User.ibatorgenerated_selectByExample", SampleUser.class, criteria);
        assertEquals(2, byId.size());
        assertEquals(2, wrapper.<SampleUser, SampleUserCriteria>selectByCriteriaWithBlob(criteria, SampleUser.class).size());
        assertEquals(Long.valueOf(2), wrapper.<SampleUser, SampleUserCriteria>selectFirstByExample(criteria, SampleUser.class).getId());
        // The offset counts from 0 among the matches: 1 gives the second match, id 3, and 2 is
        // past both matches, so the result is null.
        assertEquals(Long.valueOf(3), wrapper.<SampleUser, SampleUserCriteria>selectNextByCriteriaWithBlob(criteria, 1, SampleUser.class).getId());
        assertNull(wrapper.selectNextByCriteriaWithBlob(criteria, 2, SampleUser.class));

        // Only the record's non-null name is written, to the rows the criteria select: rows 2 and
        // 3 become "z" and row 1 keeps "a".
        criteria.setRecord(new SampleUser(null, "z"));
        assertEquals(2, wrapper.updateByCriteriaSelective(criteria));
        assertEquals("z", wrapper.selectByKey(new SampleUser(3L, null)).getName());
        assertEquals("a", wrapper.selectByKey(new SampleUser(1L, null)).getName());
        assertEquals(2, wrapper.deleteByCriteria(criteria));
        assertEquals(1, wrapper.countByCriteria(new SampleUserCriteria()));
    }

    @Test
    public void pagedSelectsAndCounts() {
        insertRows("a", "b", "c", "d", "e");
        SampleUserCriteria all = new SampleUserCriteria();
        // Five rows at two per page: page 3 starts at record 4 (counted from 0) and holds only id
        // 5, and page 2 holds ids 3 and 4.
        PageInfo page = new PageInfo().setPerPageInt(2).setCurrentPage(3);
        assertEquals(asList(5L), idsOf(wrapper.<SampleUser, SampleUserCriteria>selectDomainListRecord(all, page, SampleUser.class)));
        page.setCurrentPage(2);
        assertEquals(asList(3L, 4L), idsOf(wrapper.<SampleUser, SampleUserCriteria>selectListRecord(all, page, SampleUser.class)));
        // The bounds go on the page, not on all, so the count of 3 (ids 2 to 4) shows that
        // selectListCount applies the page's criteria.
        page.createCriteria().addBetweenCriterion("id", 2L, 4L);
        assertEquals(3, wrapper.selectListCount(all, page));

        // The statement is chosen by its sql id and receives the page's attributes as parameters;
        // the result maps are keyed by the upper-case column labels, as the asserts below read
        // them.
        PageInfo listPage = new PageInfo().setListSqlId("sampleUserNames").setPerPageInt(2).setCurrentPage(2);
        listPage.putAttr("isDelete", 0);
        List<Map<String, Object>> rows = wrapper.selectListRecord(listPage);
        assertEquals(2, rows.size());
        assertEquals("c", rows.get(0).get("NAME"));
        assertEquals("d", rows.get(1).get("NAME"));
    }

    @Test
    public void pageInfoComputesRecordsAndPages() {
        PageInfo page = new PageInfo();
        // Worked example: 25 records, 10 per page, page 3 gives start (3 - 1) * 10 = 20, end 3 *
        // 10 = 30 even though only 25 exist, and 3 pages in all, since 25 / 10 rounds up.
        page.setTotalRecord(25);
        page.setPerPageInt(10).setCurrentPage(3);
        assertEquals(20, page.getStartRecord());
        assertEquals(30, page.getEndRecord());
        assertEquals(Integer.valueOf(3), page.getTotalPage());
        // A page below 1 is raised to 1, so the start becomes 0.
        page.setCurrentPage(0);
        assertEquals(1, page.getCurrentPage());
        assertEquals(0, page.getStartRecord());
        // Zero per page is raised to 1, and zero records still count as one page.
        page.setTotalRecord(0);
        page.setPerPageInt(0);
        assertEquals(1, page.getPerPageInt());
        assertEquals(Integer.valueOf(1), page.getTotalPage());
    }

    @Test
    public void rowsAreCopiedIntoAnotherTargetClass() {
        insertRows("a");
        // The row is read as SampleUser and copied into the other class, so the audit fields
        // arrive in the copy too.
        SampleUserCopy copy = wrapper.selectFirstByExample(new SampleUserCriteria(), SampleUserCopy.class);
        assertEquals(SampleUserCopy.class, copy.getClass());
        assertEquals(Long.valueOf(1), copy.getId());
        assertEquals("a", copy.getName());
        assertEquals("alice", copy.getAdderName());
    }

    @Test
    public void doubleListIsWrittenAndReadThroughTheTypeHandler() throws Exception {
        SampleUser user = new SampleUser(1L, "a");
        // The list is written as JSON-like text, and 2.0 appears there as 2. A row with no list
        // holds SQL NULL and reads back as an empty list rather than null.
        user.setScores(asList(1.5, 2.0, -3.25));
        wrapper.insert(user);
        wrapper.insert(new SampleUser(2L, "b"));
        assertEquals(asList(1.5, 2.0, -3.25), wrapper.selectByKey(new SampleUser(1L, null)).getScores());
        assertEquals("[1.5,2,-3.25]", queryString("select scores from sample_user where id = 1"));
        assertNull(queryString("select scores from sample_user where id = 2"));
        assertTrue(wrapper.selectByKey(new SampleUser(2L, null)).getScores().isEmpty());
    }

    /** A class other than the mapped one, to which rows are copied. */
    public static class SampleUserCopy extends SampleUser {
        private static final long serialVersionUID = 1L;
    }

    private static Auth auth(String name, Long sn) {
        Auth auth = new Auth(name);
        auth.setUserSn(sn);
        return auth;
    }

    /**
     * Ids run 1, 2, 3, ... in argument order, and the tests' expected id lists rely on this.
     */
    private void insertRows(String... names) {
        for (int i = 0; i < names.length; i++) {
            wrapper.insert(new SampleUser(Long.valueOf(i + 1), names[i]));
        }
    }

    private SampleUserCriteria like(String content) {
        SampleUserCriteria criteria = new SampleUserCriteria();
        criteria.createCriteria().addLikeCriteria("name", content, LikeMode.ALL);
        return criteria;
    }

    private List<Long> ids(SampleUserCriteria criteria) {
        List<Long> ids = idsOf(wrapper.<SampleUser, SampleUserCriteria>selectByCriteria(criteria, SampleUser.class));
        // Every ids call also checks that countByCriteria agrees with the number of rows selected.
        assertEquals(ids.size(), wrapper.countByCriteria(criteria));
        return ids;
    }

    private List<Long> idsOf(List<SampleUser> users) {
        List<Long> ids = new ArrayList<Long>();
        for (SampleUser user : users) {
            ids.add(user.getId());
        }
        return ids;
    }

    private static void sql(String sql) throws Exception {
        Connection connection = client.getDataSource().getConnection();
        try {
            Statement statement = connection.createStatement();
            statement.execute(sql);
            // A commit is made only when autocommit is off, so the DDL and deletes take effect
            // however the data source is configured.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
        } finally {
            connection.close();
        }
    }

    private static String queryString(String sql) throws Exception {
        Connection connection = client.getDataSource().getConnection();
        try {
            ResultSet rs = connection.createStatement().executeQuery(sql);
            // The result of next() is not checked, so callers pass a query that selects at least
            // one row.
            rs.next();
            return rs.getString(1);
        } finally {
            connection.close();
        }
    }
}
