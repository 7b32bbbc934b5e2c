// Stand-in for the host framework (see README): a named metadata definition.
package oracle.binding.meta;

/**
 * A named definition.
 */
public interface Definition
{
}
