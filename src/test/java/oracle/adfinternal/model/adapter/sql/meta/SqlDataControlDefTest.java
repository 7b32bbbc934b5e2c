/*
 * Covers the run-time definition and data control, using an H2 in-memory database and one
 * configuration file written with the design-time classes. Setup creates the tables and several
 * identically configured controls, plus PlainDC with nothing but defaults. It then points the
 * context class loader at the temporary folder so model/DataControls.dcx resolves as a resource.
 * Tests get a definition either directly from a Source element through load, or through a
 * reference that the binding context resolves. Pools and the binding context are shared across
 * tests, so no two tests use the same control or reference name.
 */
package oracle.adfinternal.model.adapter.sql.meta;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.sql.DTSqlDataControl;
import oracle.adf.model.adapter.sql.DTSqlDataControlAccessor;
import oracle.adf.model.adapter.sql.DTSqlDataControlService;
import oracle.adf.model.binding.DCDataControlReference;
import oracle.adfinternal.model.adapter.sql.SqlDataControl;
import oracle.jbo.Variable;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.ViewObjectImpl;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The run-time jobs, on an H2 in-memory database and a configuration written with the design-time
 * classes; each test uses data controls of its own, as the host's pools and context are shared.
 */
public class SqlDataControlDefTest
{
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, so connections
     * opened by the pool see the tables created here.
     */
    private static final String URL = "jdbc:h2:mem:sqldc;DB_CLOSE_DELAY=-1";
    private static Path dir;
    private static ClassLoader previousLoader;
    /**
     * Stays open until the tests end and is closed in restoreLoader.
     */
    private static Connection connection;

    @BeforeAll
    public static void createDatabaseAndConfiguration() throws Exception
    {
        connection = DriverManager.getConnection(URL);
        // H2 runs both statements in one execute call. LOG has no primary key, and the Log
        // structure test expects MSG to carry no key mark for that reason.
        connection.createStatement().execute("CREATE TABLE EMP (EMPNO INT PRIMARY KEY, ENAME VARCHAR(20), "
                                             + "HIREDATE DATE, DEPTNO INT);"
                                             + "CREATE TABLE LOG (MSG VARCHAR(40), LOGGED TIMESTAMP)");
        dir = Files.createTempDirectory("sqldc");
        String path = dir.resolve("model/DataControls.dcx").toString();
        Files.createDirectories(dir.resolve("model"));
        // Five identical controls give five tests each a name of their own with the full set of
        // settings.
        for (String name : new String[] { "HrDC", "RequestDC", "SessionDC", "StructureDC", "DesignDC" })
        {
            DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(path, name);
            dc.setDefPackageName("model");
            dc.setJDBCDataSource(URL);
            dc.setBindingStyle(DTSqlDataControl.BindingStyle.OracleName);
            DTSqlDataControlAccessor emp =
                dc.createQueryAccessor("Emp", "SELECT EMPNO, ENAME, HIREDATE FROM EMP WHERE DEPTNO = :p_deptno");
            emp.setRangeSize("25");
            emp.setFetchSize("5");
            emp.setUpdateableTableName("EMP");
            emp.createParameter("p_deptno", "10", new int[] { 1, 4, 40 });
            dc.createQueryAccessor("Names", "SELECT ENAME, HIREDATE FROM EMP");
            dc.createQueryAccessor("Log", "SELECT MSG FROM LOG").setUpdateableTableName("LOG");
        }
        // PlainDC sets no binding style, sizes, updateable table or parameters, so the tests can
        // check the defaults.
        DTSqlDataControl plain = DTSqlDataControlService.createNewDataControl(path, "PlainDC");
        plain.setDefPackageName("model");
        plain.setJDBCDataSource(URL);
        plain.createQueryAccessor("Names", "SELECT ENAME FROM EMP");
        previousLoader = Thread.currentThread().getContextClassLoader();
        // With no parent given, the loader delegates to the system class loader and adds the
        // temporary folder for resources such as model/DataControls.dcx.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }));
    }

    @AfterAll
    public static void restoreLoader() throws Exception
    {
        // Restored because the context class loader belongs to the thread and would otherwise stay
        // set for later code.
        Thread.currentThread().setContextClassLoader(previousLoader);
        connection.close();
    }

    /**
     * @return a definition loaded from the data control's Source element, as the host loads it
     */
    private static SqlDataControlDef load(String name) throws Exception
    {
        try (InputStream in = new FileInputStream(dir.resolve("model/DataControls.dcx").toFile()))
        {
            XMLDocument doc = XMLDocument.parse(in);
            // The loop has no end condition, so the name must be in the file. Casting each child
            // to Element depends on the file having no whitespace text nodes.
            for (int i = 0; ; i++)
            {
                Element config = (Element) doc.getDocumentElement().getChildNodes().item(i);
                if (config.getAttribute("id").equals(name))
                {
                    SqlDataControlDef def = new SqlDataControlDef();
                    def.setName(name);
                    def.setConfigurationFullName("model.DataControls");
                    // The first child of the config is its Source element, and an empty map stands
                    // for no user parameters.
                    def.loadFromMetadata(config.getFirstChild(), new HashMap());
                    return def;
                }
            }
        }
    }

    private static SqlDataControl fromReference(String name, String refName)
    {
        // The reference names the definition model.<name>, and findDataControl then swaps the
        // reference for the data control it creates.
        BindingContext.getCurrent().put(refName, new DCDataControlReference("model." + name, refName, null));
        return (SqlDataControl) (Object) BindingContext.getCurrent().findDataControl(refName);
    }

    private static ViewObjectImpl view(SqlDataControl dc, String name)
    {
        return (ViewObjectImpl) dc.getApplicationModule().findViewObject(name);
    }

    private static String keys(ViewObjectImpl vo)
    {
        StringBuilder keys = new StringBuilder();
        // Marks key attributes with an asterisk and joins the names with spaces; trim drops the
        // trailing space, giving for example "EMPNO* ENAME HIREDATE".
        for (AttributeDefImpl attr : (AttributeDefImpl[]) vo.getAttributeDefs())
            keys.append(attr.getName()).append(attr.isPrimaryKey() ? "* " : " ");
        return keys.toString().trim();
    }

    @Test
    public void loadFromMetadataReadsTheConfiguration() throws Exception
    {
        SqlDataControlDef def = load("HrDC");
        assertEquals("HrDC", def.getDCName());
        assertEquals("model", def.getDefPackageName());
        assertEquals(URL, def.getJDBCDataSource());
        // The OracleName binding style reads back as 2, while PlainDC, which sets none, reads back
        // as -1.
        assertEquals(2, def.getBindingStyle());
        List<QueryAccessorInfo> accessors = def.getQueryAccessors();
        assertEquals(3, accessors.size());
        QueryAccessorInfo emp = accessors.get(0);
        assertEquals("Emp", emp.getId());
        String query = "SELECT EMPNO, ENAME, HIREDATE FROM EMP WHERE DEPTNO = :p_deptno";
        assertEquals(query, emp.getSqlQuery());
        // The saved strings "25" and "5" come back as ints.
        assertEquals(25, emp.getRangeSize());
        assertEquals(5, emp.getFetchSize());
        assertEquals("EMP", emp.getUpdateableTableName());
        QueryVariableInfo variable = emp.getVariables().get(0);
        assertEquals("p_deptno", variable.getName());
        assertEquals("10", variable.getDefaultValue());
        assertArrayEquals(new int[] { 1, 4, 40 }, variable.getExtendedData());

        // The same reformatting as in the design-time test: whitespace text nodes between tags and
        // the query wrapped in CDATA.
        String indented = Files.readString(dir.resolve("model/DataControls.dcx")).replace("><", ">\n  <")
                               .replace(query, "\n  <![CDATA[" + query + "]]>\n");
        XMLDocument doc = XMLDocument.parse(new ByteArrayInputStream(indented.getBytes("UTF-8")));
        SqlDataControlDef fromIndented = new SqlDataControlDef();
        fromIndented.loadFromMetadata(doc.getElementsByTagNameNS("*", "Source").item(0), new HashMap());
        emp = fromIndented.getQueryAccessors().get(0);
        // Trimmed because the newlines added around the CDATA section stay in the query text.
        assertEquals(query, emp.getSqlQuery().trim());
        assertArrayEquals(new int[] { 1, 4, 40 }, emp.getVariables().get(0).getExtendedData());

        SqlDataControlDef plain = load("PlainDC");
        assertEquals(-1, plain.getBindingStyle());
        QueryAccessorInfo names = plain.getQueryAccessors().get(0);
        // Accessors with no sizes set get a range size of 10 and a fetch size of 1.
        assertEquals(10, names.getRangeSize());
        assertEquals(1, names.getFetchSize());
        assertNull(names.getUpdateableTableName());
        assertTrue(names.getVariables().isEmpty());
    }

    @Test
    public void referenceCreatesTheDataControlWithPooling()
    {
        SqlDataControl dc = fromReference("HrDC", "HrRef");
        // The data control takes the reference's name, HrRef, not the definition's id, HrDC.
        assertEquals("HrRef", dc.getName());
        // A second lookup returns the same object, because the first lookup stored it in place of
        // the reference.
        assertSame(dc, BindingContext.getCurrent().findDataControl("HrRef"));
        // Connection pooling is switched on when no pool properties say otherwise.
        assertEquals("true", dc.getApplicationModule().getSession().getEnvironment().get("jbo.doconnectionpooling"));
    }

    @Test
    public void explicitPoolingIsKept() throws Exception
    {
        SqlDataControlDef def = load("PlainDC");
        Properties props = new Properties();
        props.setProperty("jbo.doconnectionpooling", "false");
        HashMap env = new HashMap();
        env.put("_pool_Properties", props);
        // Loading again with a _pool_Properties entry in the user parameters gives the definition
        // pool properties that already set pooling to false.
        def.loadFromMetadata(def.getMetadata(), env);
        def.createDataControl();
        // createDataControl keeps the "false" it was given instead of replacing it with "true".
        assertEquals("false", def.getPoolProps().getProperty("jbo.doconnectionpooling"));
    }

    @Test
    public void requestBuildsOneViewObjectPerAccessor()
    {
        SqlDataControl dc = fromReference("RequestDC", "RequestRef");
        ViewObjectImpl emp = view(dc, "Emp");
        assertEquals("EMPNO* ENAME HIREDATE", keys(emp));
        // The entity definition is named after the package plus the accessor id and "Entity", and
        // its source is the updateable table.
        assertEquals("EMP", ((EntityDefImpl) MetaObjectManager.findMetaObject("model.EmpEntity")).getSource());
        // The assertions expect Names, which has no updateable table, to have its first column as
        // key, and Log, whose table has no primary key, to have none.
        assertEquals("ENAME* HIREDATE", keys(view(dc, "Names")));
        assertEquals("MSG", keys(view(dc, "Log")));
        assertEquals(25, emp.getRangeSize());
        assertEquals(5, emp.getFetchSize());
        assertEquals(2, emp.getBindingStyle());
        Variable variable = emp.getVariableManager().getVariables().get(0);
        assertEquals("p_deptno", variable.getName());
        assertEquals("10", variable.getDefaultValue());
        assertArrayEquals(new int[] { 1, 4, 40 }, variable.getExtendedData());

        dc.beginRequest(new HashMap());
        // A further request on the same control keeps the view object instead of building it
        // again.
        assertSame(emp, view(dc, "Emp"));
        // A second reference to the same definition gets the very same view object.
        assertSame(emp, view(fromReference("RequestDC", "RequestAgainRef"), "Emp"));
        assertEquals(1, view(fromReference("PlainDC", "PlainRef"), "Names").getFetchSize());
        // A control with no binding style set gives its view objects a binding style of 0.
        assertEquals(0, view(fromReference("PlainDC", "PlainRef"), "Names").getBindingStyle());
    }

    @Test
    public void releasedDataControlIgnoresTheRequest() throws Exception
    {
        SqlDataControl dc = (SqlDataControl) load("PlainDC").createDataControl();
        dc.release();
        // After release, the request does not take a new application module, so it stays null.
        dc.beginRequest(new HashMap());
        assertNull(dc.getApplicationModule());
    }

    @Test
    public void sessionSharesTheTransactionByDataSourceAndId()
    {
        // The lambda serves as the session context, with "s1" as its id.
        BindingContext.getCurrent().setSessionContext(() -> "s1");
        try
        {
            SqlDataControl dc = fromReference("SessionDC", "SessionRef");
            // The shared transaction name is the data source URL with the session id appended, so
            // sessions with the same id on the same database share one transaction.
            assertEquals(URL + "s1", dc.getApplicationModule().getSession().getEnvironment().get("jbo.shared.txn"));
        }
        finally
        {
            // Cleared in finally because the binding context is shared and later tests expect no
            // session.
            BindingContext.getCurrent().setSessionContext(null);
        }
    }

    @Test
    public void structureAtRunTimeIsFoundFromAnyFrame() throws Exception
    {
        String structure = load("StructureDC").getStructure().toString();
        // Each accessor is listed under its name, with one indented line per attribute giving its
        // name, its type and a "(key)" mark, and with its parameters and their default values.
        assertTrue(structure.contains("Emp\n    EMPNO Integer (key)\n    ENAME String\n"), structure);
        assertTrue(structure.contains(":p_deptno = 10"), structure);
        assertTrue(structure.contains("Log\n    MSG String\n"), structure);

        BindingContext ctx = BindingContext.getCurrent();
        // Switching to another frame checks that the data control is still found and gives the
        // same structure.
        ctx.setCurrentDataControlFrame("other");
        try
        {
            assertEquals(structure, load("StructureDC").getStructure().toString());
            // getStructure leaves the caller's frame current when it returns.
            assertEquals("other", ctx.getCurrentDataControlFrame());
        }
        finally
        {
            // Restored in finally so later tests run in the default frame.
            ctx.setCurrentDataControlFrame("default");
        }
    }

    @Test
    public void structureAtDesignTimeUsesATemporaryDataControl() throws Exception
    {
        // Beans.setDesignTime is a JVM-wide flag, which is why it is turned back off in finally.
        Beans.setDesignTime(true);
        try
        {
            String structure = load("DesignDC").getStructure().toString();
            assertTrue(structure.startsWith("DesignDC\n  Emp\n    EMPNO Integer (key)\n"), structure);
            // At design time the data control is only temporary and is not left in the binding
            // context under its design-time name.
            assertNull(BindingContext.getCurrent().findDataControl("DesignDC@default_cpx"));
        }
        finally
        {
            Beans.setDesignTime(false);
        }
    }
}
