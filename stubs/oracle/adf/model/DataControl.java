// Stand-in for the host framework (see README): the framework's data control type.
package oracle.adf.model;

/**
 * A data control of the framework.
 */
public interface DataControl extends oracle.binding.DataControl
{
}
