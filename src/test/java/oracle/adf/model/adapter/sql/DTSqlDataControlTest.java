/*
 * Covers the design-time service, data control and accessor classes, each test working on
 * DataControls.dcx in its own temporary folder. Tests check their results in two ways. Some parse
 * the saved XML and match elements by local name. Others read the configuration back through
 * findSqlDataControl. Between them they cover creating, finding and deleting data controls, their
 * settings, query accessors, parameters, and a file reformatted by hand with whitespace and CDATA.
 */
package oracle.adf.model.adapter.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The design-time jobs, each on a configuration file in a temporary folder.
 */
public class DTSqlDataControlTest
{
    /**
     * JUnit creates a fresh folder for each test, so no configuration carries over from one test
     * to the next.
     */
    @TempDir
    Path dir;

    private String path()
    {
        // Every call in a test gives the same path, so separate service calls read and change one
        // shared file.
        return dir.resolve("DataControls.dcx").toString();
    }

    /**
     * @return the elements of that local name in the saved file
     */
    private NodeList saved(String localName) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the parsed nodes have no local names, and the wildcard
        // lookup below would match nothing.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new File(path())).getElementsByTagNameNS("*", localName);
    }

    @Test
    public void createNewDataControlWritesTheConfiguration() throws Exception
    {
        DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(path(), "HrDC");
        // Passing the first control's configuration parent puts the second control in the same
        // file, which the count of two confirms.
        DTSqlDataControlService.createNewDataControl(dc.getConfigurationParent(), "SalesDC");

        NodeList configs = saved("DataControlConfig");
        assertEquals(2, configs.getLength());
        // Configs appear in creation order, so item 0 is HrDC and item 1 is SalesDC.
        Element config = (Element) configs.item(0);
        assertEquals("HrDC", config.getAttribute("id"));
        assertEquals("SalesDC", ((Element) configs.item(1)).getAttribute("id"));
        assertEquals(DTSqlDataControl.FACTORY_CLASS, config.getAttribute("FactoryClass"));
        assertEquals("oracle.adfinternal.model.adapter.sql.meta.SqlDataControlDef", config.getAttribute("ImplDef"));
        assertEquals("false", config.getAttribute("SupportsTransactions"));
        assertEquals("true", config.getAttribute("SupportsSortCollection"));
        assertEquals("false", config.getAttribute("SupportsUpdates"));
        // The first child of Source is an element only because the file is written without
        // whitespace between tags.
        Element sqlConfig = (Element) config.getElementsByTagNameNS("*", "Source").item(0).getFirstChild();
        assertEquals("SQLConfig", sqlConfig.getLocalName());
        // These are the values saved before any setter runs: package "." and data source "none".
        assertEquals(".", sqlConfig.getAttribute("packageName"));
        assertEquals("none", sqlConfig.getAttribute("jdbcDataSource"));
    }

    @Test
    public void findSqlDataControlReadsBackFromTheFile()
    {
        DTSqlDataControlService.createNewDataControl(path(), "HrDC").setDefPackageName("model");
        DTSqlDataControlService.createNewDataControl(path(), "OtherDC").setFactoryClass("other.Factory");

        assertEquals("model", DTSqlDataControlService.findSqlDataControl(path(), "HrDC").getDefPackageName());
        assertNull(DTSqlDataControlService.findSqlDataControl(path(), "NoDC"));
        // A control whose factory class is not the SQL one is not returned, just as an unknown
        // name is not.
        assertNull(DTSqlDataControlService.findSqlDataControl(path(), "OtherDC"));
    }

    @Test
    public void deleteDataControlKeepsTheOthers() throws Exception
    {
        DTSqlDataControlService.createNewDataControl(path(), "HrDC");
        DTSqlDataControlService.createNewDataControl(path(), "SalesDC");

        DTSqlDataControlService.deleteDataControl(path(), "HrDC");

        NodeList configs = saved("DataControlConfig");
        assertEquals(1, configs.getLength());
        assertEquals("SalesDC", ((Element) configs.item(0)).getAttribute("id"));
    }

    @Test
    public void settingsAreReadBack()
    {
        DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(path(), "HrDC");
        // A new control has no binding style until one is set.
        assertNull(dc.getBindingStyle());

        dc.setDefPackageName("model");
        dc.setJDBCDataSource("jdbc:h2:mem:hr");
        dc.setBindingStyle(DTSqlDataControl.BindingStyle.OracleName);

        DTSqlDataControl found = DTSqlDataControlService.findSqlDataControl(path(), "HrDC");
        assertEquals("model", found.getDefPackageName());
        assertEquals("jdbc:h2:mem:hr", found.getJDBCDataSource());
        assertEquals(DTSqlDataControl.BindingStyle.OracleName, found.getBindingStyle());
    }

    @Test
    public void queryAccessorsAreAddedAndFound()
    {
        DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(path(), "HrDC");
        DTSqlDataControlAccessor emp = dc.createQueryAccessor("Emp", "SELECT * FROM EMP");
        emp.setRangeSize("25");
        emp.setFetchSize("5");
        emp.setUpdateableTableName("EMP");
        dc.createQueryAccessor("Dept", "SELECT * FROM DEPT");

        DTSqlDataControl found = DTSqlDataControlService.findSqlDataControl(path(), "HrDC");
        List<DTSqlDataControlAccessor> accessors = found.getQueryAccessors();
        assertEquals(2, accessors.size());
        // Accessors come back in creation order, and range and fetch sizes are kept as strings.
        assertEquals("SELECT * FROM DEPT", accessors.get(1).getSqlQuery());
        DTSqlDataControlAccessor accessor = found.findQueryAccessor("Emp");
        assertEquals("SELECT * FROM EMP", accessor.getSqlQuery());
        assertEquals("25", accessor.getRangeSize());
        assertEquals("5", accessor.getFetchSize());
        assertEquals("EMP", accessor.getUpdateableTableName());
        // Accessor lookup is case-sensitive: "emp" does not find "Emp".
        assertNull(found.findQueryAccessor("emp"));
    }

    @Test
    public void parametersKeepOneElementPerName() throws Exception
    {
        DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(path(), "HrDC");
        DTSqlDataControlAccessor emp = dc.createQueryAccessor("Emp", "SELECT * FROM EMP WHERE DEPTNO = :p_deptno");

        // Each call that gives values saves them as Item elements in array order, here 1, 4 and
        // 40.
        emp.createParameter("p_deptno", "10", new int[] { 1, 4, 40 });
        assertEquals(Arrays.asList("1", "4", "40"), savedItemValues());

        // Creating a parameter whose name already exists replaces its values instead of adding a
        // second parameter.
        emp.createParameter("p_deptno", "20", new int[] { 7 });
        assertEquals(Arrays.asList("7"), savedItemValues());

        emp.createParameter("p_deptno", "30");
        // Leaving out the array removes the AttrArray element altogether instead of leaving it
        // empty.
        assertEquals(0, saved("AttrArray").getLength());
        emp.createParameter("p_job", "CLERK");

        DTSqlDataControlAccessor found =
            DTSqlDataControlService.findSqlDataControl(path(), "HrDC").findQueryAccessor("Emp");
        // The replaced p_deptno and the new p_job make two parameters, with p_job second.
        assertEquals(2, found.getParameters().size());
        assertEquals("30", found.findParameter("p_deptno").getDefaultValue());
        assertEquals("p_job", found.getParameters().get(1).getName());
        assertNull(found.findParameter("p_sal"));
        // Changing parameters leaves the accessor's query as it was.
        assertEquals("SELECT * FROM EMP WHERE DEPTNO = :p_deptno", found.getSqlQuery());
    }

    @Test
    public void indentedFileWithTheQueryAsCharacterDataIsReadAndRewritten() throws Exception
    {
        DTSqlDataControlService.createNewDataControl(path(), "HrDC").createQueryAccessor("Emp", "SELECT * FROM EMP")
                               .createParameter("p_deptno", "10", new int[] { 1, 4, 40 });
        Path file = Path.of(path());
        // Puts a newline and two spaces between every pair of adjacent tags and wraps the query in
        // CDATA with newlines around it, giving the file whitespace text nodes and character data
        // like a file edited by hand.
        Files.writeString(file, Files.readString(file).replace("><", ">\n  <")
                                     .replace("SELECT * FROM EMP", "\n  <![CDATA[SELECT * FROM EMP]]>\n"));

        DTSqlDataControlAccessor emp = DTSqlDataControlService.findSqlDataControl(path(), "HrDC").findQueryAccessor("Emp");
        // The newlines around the CDATA section become part of the read text, so it is trimmed
        // before comparing.
        assertEquals("SELECT * FROM EMP", emp.getSqlQuery().trim());
        emp.setSqlQuery("SELECT * FROM DEPT");
        emp.createParameter("p_deptno", "20", new int[] { 7 });
        // Replacing the parameter's values still leaves exactly one Item, even with whitespace
        // nodes between the elements.
        assertEquals(Arrays.asList("7"), savedItemValues());
        // Compared without trimming, so setting the query must replace the old text, CDATA and
        // surrounding newlines included.
        assertEquals("SELECT * FROM DEPT",
                     DTSqlDataControlService.findSqlDataControl(path(), "HrDC").findQueryAccessor("Emp").getSqlQuery());
    }

    /**
     * Reads the Value attribute of each saved Item, in document order.
     */
    private List<String> savedItemValues() throws Exception
    {
        NodeList items = saved("Item");
        String[] values = new String[items.getLength()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((Element) items.item(i)).getAttribute("Value");
        return Arrays.asList(values);
    }

    @Test
    public void sqlQueryIsReplacedAndMissingOneIsNull()
    {
        DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(path(), "HrDC");
        DTSqlDataControlAccessor emp = dc.createQueryAccessor("Emp", "SELECT 1 FROM DUAL");
        emp.setSqlQuery("SELECT * FROM EMP");
        // The original dc object sees the new query without reading the file again.
        assertEquals("SELECT * FROM EMP", dc.findQueryAccessor("Emp").getSqlQuery());

        DTSqlDataControlAccessor empty = new DTSqlDataControlAccessor();
        // The element is created in the accessor's own namespace, so the accessor reads an empty
        // QueryAccessor with no query and returns null for it.
        empty.initializeFromElement(dc.getTransactionManager(), dc.createElement(empty.getNameSpaceUrl(), "QueryAccessor"));
        assertNull(empty.getSqlQuery());
    }
}
