// Stand-in for the host framework (see README): a data control on a given application module.
package oracle.jbo.uicli.binding;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.jbo.ApplicationModule;

/**
 * A data control on an application module that the caller gives.
 */
public class JUApplication extends DCJboDataControl
{
    public JUApplication(ApplicationModule am)
    {
        setApplicationModule(am);
    }
}
