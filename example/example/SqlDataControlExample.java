/*
 * Writes a data control configuration with the design-time classes and then reads it back as a
 * run-time definition. The configuration defines HrDC, with two query accessors on an H2 database,
 * in target/example/model/DataControls.dcx. Before the definition reads it, the output folder is
 * put on the context class loader, so the configuration name model.DataControls can resolve to
 * that file.
 */
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import oracle.adf.model.adapter.sql.DTSqlDataControl;
import oracle.adf.model.adapter.sql.DTSqlDataControlAccessor;
import oracle.adf.model.adapter.sql.DTSqlDataControlService;
import oracle.adfinternal.model.adapter.sql.meta.SqlDataControlDef;

/**
 * Does the host's part: writes an SQL data control's configuration with the design-time classes,
 * then reads it at run time and prints the structure of its view objects.
 */
public class SqlDataControlExample
{
    private static final String DATA_SOURCE =
        "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'example/schema.sql'";

    public static void main(String[] args) throws Exception
    {
        File folder = new File("target/example");
        File config = new File(folder, "model/DataControls.dcx");
        config.getParentFile().mkdirs();
        // createNewDataControl adds to a file that already exists, so removing the earlier run's
        // file keeps HrDC from being written twice.
        config.delete();

        DTSqlDataControl dc = DTSqlDataControlService.createNewDataControl(config.getPath(), "HrDC");
        dc.setDefPackageName("model");
        dc.setJDBCDataSource(DATA_SOURCE);
        dc.setBindingStyle(DTSqlDataControl.BindingStyle.OracleName);
        DTSqlDataControlAccessor emp =
            dc.createQueryAccessor("Emp", "SELECT EMPNO, ENAME, JOB, SAL FROM EMP WHERE DEPTNO = :p_deptno");
        emp.setUpdateableTableName("EMP");
        // The int array is saved as the parameter's extended data, one Item per value.
        emp.createParameter("p_deptno", "10", new int[] { 1, 4, 40 });
        dc.createQueryAccessor("Dept", "SELECT DEPTNO, DNAME, LOC FROM DEPT");

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The new loader delegates to the previous one, so classes still load as before while the
        // folder supplies the configuration resource.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.toURI().toURL() }, loader));
        SqlDataControlDef def = new SqlDataControlDef();
        def.setName("HrDC");
        def.setConfigurationFullName("model.DataControls");
        System.out.print(def.getStructure());
    }
}
