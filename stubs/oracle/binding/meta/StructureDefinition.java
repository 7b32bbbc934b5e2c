// Stand-in for the host framework (see README): a structure, rendered by its toString().
package oracle.binding.meta;

/**
 * The structure of a data control: its collections and their attributes.
 */
public interface StructureDefinition
{
}
