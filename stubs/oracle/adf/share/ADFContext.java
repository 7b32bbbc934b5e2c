// Stand-in for the host framework (see README): the current context, which has no locale here.
package oracle.adf.share;

import java.util.Locale;

/**
 * The framework's context.
 */
public class ADFContext
{
    private static final ADFContext CURRENT = new ADFContext();

    public static ADFContext getCurrent()
    {
        return CURRENT;
    }

    /**
     * @return the user's locale; null, as no host sets one here
     */
    public Locale getLocale()
    {
        return null;
    }
}
