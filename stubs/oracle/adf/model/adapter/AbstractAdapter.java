// Stand-in for the host framework (see README): the base type of adapters; a type only.
package oracle.adf.model.adapter;

/**
 * An adapter that the design-time tools load.
 */
public abstract class AbstractAdapter
{
}
