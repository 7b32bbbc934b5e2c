// Stand-in for the host framework (see README): a container of view objects on one transaction.
package oracle.jbo;

/**
 * An application module.
 */
public interface ApplicationModule
{
    /**
     * @return the view object of that name, or null
     */
    ViewObject findViewObject(String name);

    /**
     * Creates a view object on an SQL query.
     */
    ViewObject createViewObjectFromQueryStmt(String name, String query);

    /**
     * Creates a view object on a registered view definition.
     */
    ViewObject createViewObject(String name, String viewDefFullName);

    Session getSession();
}
