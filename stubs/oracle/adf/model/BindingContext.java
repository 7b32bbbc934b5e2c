// Stand-in for the host framework (see README): the binding context, with data controls and
// references kept per data control frame.
package oracle.adf.model;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCDataControlReference;
import oracle.adf.share.SessionContext;

/**
 * Maps names to data controls, in the current data control frame.
 */
public class BindingContext
{
    /**
     * This stub keeps one context for the whole JVM, shared by all threads and sessions; in ADF,
     * getCurrent gives the context of the current session.
     */
    private static final BindingContext CURRENT = new BindingContext();

    private final Map<String, DataControlFrame> _frames = new HashMap<String, DataControlFrame>();
    private DataControlFrame _currentFrame;
    private SessionContext _sessionContext;

    private BindingContext()
    {
        setCurrentDataControlFrame("default");
    }

    public static BindingContext getCurrent()
    {
        return CURRENT;
    }

    public SessionContext getSessionContext()
    {
        return _sessionContext;
    }

    /**
     * Sets the session that the following requests belong to; null for none.
     */
    public void setSessionContext(SessionContext sessionContext)
    {
        _sessionContext = sessionContext;
    }

    /**
     * Puts a data control or a {@link DCDataControlReference} into the current frame.
     */
    public void put(String name, Object dataControl)
    {
        _currentFrame.dataControls.put(name, dataControl);
    }

    /**
     * Finds a data control in the current frame, creating it from a reference found there.
     *
     * @return the data control, or null
     */
    public DCDataControl findDataControl(String name)
    {
        Object found = _currentFrame.dataControls.get(name);
        if (found instanceof DCDataControlReference)
        {
            DCDataControlReference ref = (DCDataControlReference) found;
            found = DataControlFactoryImpl.loadDataControl(ref.getDefinitionFullName(), ref.getName(),
                                                          ref.getUserParams());
            _currentFrame.dataControls.put(name, found);
        }
        return (DCDataControl) found;
    }

    /**
     * @return the frame of that name, or null
     */
    public DataControlFrame findDataControlFrame(String name)
    {
        return _frames.get(name);
    }

    /**
     * Makes the frame of that name current, creating it when absent.
     */
    public void setCurrentDataControlFrame(String name)
    {
        _currentFrame = _frames.computeIfAbsent(name, DataControlFrame::new);
    }

    public void setCurrentFrameInternal(DataControlFrame frame)
    {
        _currentFrame = frame;
    }

    /**
     * @return the current frame's name
     */
    public String getCurrentDataControlFrame()
    {
        return _currentFrame.name;
    }

    /**
     * A named set of data controls.
     */
    public static class DataControlFrame
    {
        final String name;
        final Map<String, Object> dataControls = new HashMap<String, Object>();

        DataControlFrame(String name)
        {
            this.name = name;
        }
    }
}
