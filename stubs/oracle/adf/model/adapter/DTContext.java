// Stand-in for the host framework (see README): the design-time context of adapters; a type only.
package oracle.adf.model.adapter;

/**
 * The context an adapter is initialized in.
 */
public class DTContext
{
}
