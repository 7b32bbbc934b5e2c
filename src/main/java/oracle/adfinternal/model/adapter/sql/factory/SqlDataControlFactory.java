package oracle.adfinternal.model.adapter.sql.factory;

import oracle.adf.model.DataControl;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adfinternal.model.adapter.sql.SqlDataControl;

/**
 * Factory class for the {@link SqlDataControl}.
 * No functionality is provided here except setting the name
 * of the created data control.
 */
public class SqlDataControlFactory
  extends DataControlFactoryImpl
{
    /**
     * Default Constructor.
     */
    public SqlDataControlFactory()
    {
        super();
    }

    /**
     * Perfoms the necessary post-creation functions
     *
     */
    protected DataControl createDataControl(String dcName,
      String mgrXmlName,
      Object userData,
      AbstractDefinition dcDef)
    {
         // The return value of the superclass call is discarded; the result is always the userData
         // object passed in, cast to DataControl.
         super.createDataControl(dcName,mgrXmlName,userData,dcDef);
         // Only a SqlDataControl gets the name; any other userData is returned unnamed, and a
         // non-DataControl userData fails the cast below.
         if (userData instanceof SqlDataControl)
         {
            ((SqlDataControl) userData).setName(dcName);
         }

         return (DataControl) userData;
    }
}
