// Stand-in for the host IDE's design-time context (see README): opens configuration files.
package oracle.adfdt.model;

import oracle.adfdt.model.objects.Configuration;

/**
 * Gives access to the configurations of a project.
 */
public class ModelDesignTimeContext
{
    /**
     * @param path the configuration file's path
     * @return the configuration as the file holds it, or an empty one when it does not exist
     */
    public Configuration getConfiguration(String path)
    {
        return new Configuration(path);
    }
}
