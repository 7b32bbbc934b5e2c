// Stand-in for the host framework (see README): a view object; a type only.
package oracle.jbo;

/**
 * A collection of rows described by a query.
 */
public interface ViewObject
{
}
