// Stand-in for the host framework (see README): the base of the framework's data controls.
package oracle.adf.model.binding;

import java.util.HashMap;

import oracle.adf.model.DataControl;

/**
 * A named data control that can be released.
 */
public class DCDataControl implements DataControl
{
    protected final Object mLock = new Object();
    protected boolean mIsReleased;
    private String _name;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public void beginRequest(HashMap requestContext)
    {
    }

    public void release()
    {
        synchronized (mLock)
        {
            mIsReleased = true;
        }
    }
}
