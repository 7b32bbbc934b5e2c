// Stand-in for the host framework (see README): the definition of a data control.
package oracle.binding.meta;

/**
 * Describes a data control's structure.
 */
public interface DataControlDefinition extends Definition
{
    /**
     * @return the data control's structure
     */
    StructureDefinition getStructure();
}
