// Stand-in for the host IDE's design-time context (see README).
package oracle.adfdt.model.mds;

import oracle.adfdt.model.ModelDesignTimeContext;

/**
 * The design-time context of a project's metadata store.
 */
public class MDSModelDesignTimeContext extends ModelDesignTimeContext
{
}
